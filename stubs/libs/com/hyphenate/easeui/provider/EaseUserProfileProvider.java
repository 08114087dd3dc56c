// Stand-in for com.hyphenate.easeui.provider.EaseUserProfileProvider (not served here): looks up
// a chat user's name and avatar.
package com.hyphenate.easeui.provider;

import com.hyphenate.easeui.domain.EaseUser;

public interface EaseUserProfileProvider {
    EaseUser getUser(String username);
}
