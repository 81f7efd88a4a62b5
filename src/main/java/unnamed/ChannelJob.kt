/*
 * Pairs a channel with a job, exposing the job through ChannelJobHolder.
 */
package unnamed

class ChannelJob(private val channel: s81, private val job: hp7) : ChannelJobHolder {
    override fun getJob(): hp7 = job
    fun getChannel(): s81 = channel
}
