package unnamed

import com.dormezo.general.objects.NetworkObject
import com.dormezo.sync.sync_model.Match

/**
 * The networks a contact was matched to, as the server's network objects. Only this direction is
 * used.
 */
class MatchedNetworksConverter : ListConverter<Match, NetworkObject>() {
    override fun convertFirst(input: Match): NetworkObject = SocialNetworkConverter().convertFirst(input.socialNetwork)

    override fun convertSecond(input: NetworkObject): Match {
        throw UnsupportedOperationException("not in use")
    }
}
