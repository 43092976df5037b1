/*
 * Fetches theme data with a GET and returns the reply body as an unparsed string under the
 * "response" key. getUrl returns the configured URL unchanged and keeps the Context it receives.
 * getCacheKey returns the body string given at construction; that string is never sent, because
 * getPostData returns null. parseFromString runs a previously saved body through the same
 * parseResponse path, so saved and live replies produce the same map shape. The class also holds
 * themeJson, a built-in JSON array of theme entries.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

public class ThemeRequest extends ApiRequest {

	/**
	 * Set by getUrl from the caller's Context, and null until getUrl has run.
	 */
	private Context context;

	/**
	 * Target URL; null when the no-argument constructor is used.
	 */
	private String url;
	/**
	 * Serves only as the cache key. getPostData returns null, so it is never sent as a request
	 * body.
	 */
	private String body;

	/**
	 * Both values are stored as given, with no check for null or empty.
	 */
	public ThemeRequest(String url, String body) {
		this.url = url;
		this.body = body;
	}

	@Override
	public int getRequestId() {
		// Fixed id for this request type, the same for every instance whatever its URL or body.
		return 200454;
	}

	@Override
	public String getUrl(Context context) {
		// This is the only place the context field gets a value.
		this.context = context;
		return url;
	}

	@Override
	public HttpMethod getMethod() {
		// GET even though a body string is held, because the body is used only for caching.
		return HttpMethod.GET;
	}

	/**
	 * JSON array of theme entries, each an object with text_color, bg_color and bg_img_path. Every
	 * entry uses white text "#ffffff" and fills exactly one background field. Either bg_img_path
	 * holds an image URL and bg_color is empty, or bg_color holds a hex RGB color such as
	 * "#151AD6" and bg_img_path is empty. A reader must test for an empty string, not a missing
	 * key, to choose between color and image. Key order varies between entries, which JSON
	 * ignores. The last three image entries repeat the image paths of the first three.
	 */
	private String themeJson = "[\n" +
			"  {\n" +
			"    \"text_color\": \"#ffffff\",\n" +
			"    \"bg_color\": \"\",\n" +
			"    \"bg_img_path\": \"https://previews.123rf.com/images/sampleuser/sampleuser1410/sampleuser141000001/32570030-abstract-background-with-colorful-square-blocks-wallpaper.jpg\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"text_color\": \"#ffffff\",\n" +
			"    \"bg_color\": \"\",\n" +
			"    \"bg_img_path\": \"http://www.ifreewallpaper.com/wallpapers_download/mobile/960_800_wallpapers/20110404/B/B_blocks_3jd38vfu.jpg\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"\",\n" +
			"    \"bg_img_path\": \"https://s3.amazonaws.com/spoonflower/public/design_thumbnails/0647/5813/r60s_patterns_flower1_orange_brown_shop_preview.png\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#151AD6\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#03F857\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#655A97\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#86EF6F\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#FF7E6C\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#D86E80\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#66B1E2\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#F07EA4\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#88DA29\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#E045AF\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#87CCC8\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#4C7403\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#6CCD4D\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#130715\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#939153\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#06A089\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#BA820B\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#21CEDF\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#E688E1\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#90292E\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#A73066\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#141957\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#20F982\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#C098A0\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#2F41C0\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#B939A8\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#A4B794\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#FAD75C\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#3F567E\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#6453E9\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#8DBEF7\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#798379\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#7E3F03\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#33725B\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#1BC15B\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#875A00\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#DB3580\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#7175FC\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#97B0F8\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#126B0B\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#D904A0\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#77B6A8\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#A0E5AD\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#474483\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#3D5466\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#49C190\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#3BF6A1\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#E7457C\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#AD4A59\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"#7BF91C\",\n" +
			"    \"bg_img_path\": \"\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"\",\n" +
			"    \"bg_img_path\": \"https://previews.123rf.com/images/sampleuser/sampleuser1410/sampleuser141000001/32570030-abstract-background-with-colorful-square-blocks-wallpaper.jpg\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"\",\n" +
			"    \"bg_img_path\": \"http://www.ifreewallpaper.com/wallpapers_download/mobile/960_800_wallpapers/20110404/B/B_blocks_3jd38vfu.jpg\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  },\n" +
			"  {\n" +
			"    \"bg_color\": \"\",\n" +
			"    \"bg_img_path\": \"https://s3.amazonaws.com/spoonflower/public/design_thumbnails/0647/5813/r60s_patterns_flower1_orange_brown_shop_preview.png\",\n" +
			"    \"text_color\": \"#ffffff\"\n" +
			"  }\n" +
			"]";

	@Override
	public Map<String, Object> parseResponse(ContentRequest response) throws NetworkCheck, NetworkException, ServerException, AuthException {
		// No parsing happens, so a JSON body, a non-JSON body and even a null body are all stored
		// as they are. Nothing here throws the declared exceptions, but the response itself must
		// be non-null.
		String body = response.responseBody;
		Map<String, Object> parsedResponse = new HashMap<String, Object>();
		// The single key is the only way callers reach the body. An empty reply still produces a
		// one-entry map whose value is the empty string.
		parsedResponse.put("response", body);
		return parsedResponse;
	}

	@Override
	public String getPostData() {
		return null; // no additional POST data.
	}

	@Override
	public String getCacheKey() {
		// The constructor's body string. Instances from the no-argument constructor give a null
		// key.
		return body;
	}

	/**
	 * Wraps a saved string in a ContentRequest with status 200 and passes it to parseResponse.
	 * Offline data thus yields the same {"response": string} map as a live reply. Any exception is
	 * printed and turns into a null return, which callers must handle.
	 */
	public Map<String, Object> parseFromString(String ObjectString) {
		try {

			ContentRequest response = new ContentRequest();
			response.responseBody = ObjectString;
			response.statusCode = 200;
			// This class's parseResponse never reads statusCode, so only responseBody decides the
			// result.
			return parseResponse(response);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, since a successful parse returns inside the try.
		return null;
	}

	/**
	 * Leaves url and body null, so getUrl and getCacheKey return null. Such an instance still
	 * works for parseFromString, which reads neither field.
	 */
	public ThemeRequest() {

	}

}
