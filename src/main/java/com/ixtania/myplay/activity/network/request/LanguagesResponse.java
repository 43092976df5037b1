/*
 * Gson model for a reply that holds a list of LocalLanguage entries under the "languages" key.
 */
package com.ixtania.myplay.activity.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixtania.myplay.activity.data.dao.ixtania.LocalLanguage;

import java.io.Serializable;
import java.util.List;

public class LanguagesResponse implements Serializable {
	/**
	 * Filled only by Gson, and null when the reply lacks the key.
	 */
	@Expose
	@SerializedName("languages")
	private List<LocalLanguage> languages;

	public List<LocalLanguage> getLanguages() {
		return languages;
	}
}
