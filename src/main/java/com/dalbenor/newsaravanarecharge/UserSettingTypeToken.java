/*
 * Captures List<UserSettingItem> so that Gson can deserialize a JSON array into that typed list.
 */
package com.dalbenor.newsaravanarecharge;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserSettingTypeToken extends TypeToken<List<UserSettingItem>> {
    public UserSettingTypeToken(UserSettingsHolder parent) {
    }
}
