package com.ixtania.myplay.activity.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Static provider for Gson. Currently it creates two shared instances
 * ({@link GsonBuilder#excludeFieldsWithoutExposeAnnotation() model}) or default. 
 *
 */
public class GsonProvider {

	/**
	 * Defines instance which will exclude fields without expose annotation.
	 */
	public static int EXPOSED_MODE = 1;
	/**
	 * Defines the plain instance, which reads and writes every field.
	 */
	public static int DEFAULT = 0;
	public static int sequence = 0;

	private static GsonProvider instance;

	Gson plainGson;
	Gson exposedGson;

	/**
	 * Created lazily on first call; there is no locking around the null check.
	 */
	public static GsonProvider getInstance() {
		if(instance == null) {
			instance = new GsonProvider();
		}

		return instance;
	}

	public static GsonProvider peekInstance() {
		return instance;
	}

	/**
	 * Any mode other than EXPOSED_MODE gets the plain instance. Each Gson is built on its first
	 * request.
	 */
	public Gson getGson(int mode) {
		if (mode == EXPOSED_MODE) {
			if(exposedGson == null) {
				exposedGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			}

			return exposedGson;
		}
		if(plainGson == null) {
			plainGson = new GsonBuilder().create();
		}

		return plainGson;
	}

	/**
	 * A later getInstance() builds a fresh provider. Anyone still holding this one keeps it, now
	 * with its Gson instances rebuilt on demand.
	 */
	public void reset() {
		this.plainGson = null;
		this.exposedGson = null;
		instance = null;
	}
}
