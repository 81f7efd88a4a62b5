package com.dormezo.activities.share_clip_with_friends

import com.dormezo.call_clips.CallerClipsManager.Friend

/** What the share screen offers a clip to. */
class ShareClipWithFriendsModel {

    /**
     * The contacts the user calls most ([suggestedFriends], listed first) and every other contact
     * with a valid number ([restFriends]).
     */
    data class FriendsForSharing(val suggestedFriends: HashSet<Friend>?, val restFriends: HashSet<Friend>)
}
