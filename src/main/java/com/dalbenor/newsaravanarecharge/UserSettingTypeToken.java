package com.dalbenor.newsaravanarecharge;

import java.util.List;

/**
 * Subclassing fixes List<UserSettingItem> as the superclass type argument, which reflection can
 * read despite erasure.
 */
class UserSettingTypeToken extends v5.a_2<List<UserSettingItem>> {
    public UserSettingTypeToken(UserSettingsHolder parent) {
    }
}
