/*
 * Gson type token capturing HashMap<String, String> for generic deserialization.
 */
package com.ixtania.myplay.activity.util.analytics;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class HashMapTypeToken extends TypeToken<HashMap<String, String>> {

}
