/*
 * Keeps the home service configuration in the app cache directory, with one file per user id.
 * loadConfig reads that user's file, Base64-decodes it and parses it as JSON. If the file is
 * absent, empty or fails doCheckValidity, it deletes the file and falls back to the bundled asset
 * service4.cfg. saveConfig writes only responses that pass doCheckValidity, in the same Base64
 * form. loadDefaultConfig reads only the asset. Read failures are printed and end as a null result
 * instead of an exception.
 */
package com.baidu.wallet.home.cache;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.wallet.core.utils.FileCopyUtils;
import com.baidu.wallet.core.utils.JsonUtils;
import com.baidu.wallet.core.utils.support.Base64;
import com.baidu.wallet.home.datamodel.HomeCfgDataModel;
import com.baidu.wallet.home.datamodel.HomeCfgResponse;
import com.baidu.wallet.paysdk.storage.UserStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.json.JSONException;

public class HomeCfgCache {

	private static HomeCfgCache instance;
	private final String cacheFilePrefix = "wallet_home_";
	/**
	 * Used in the file name when there is no uid, giving wallet_home_null_service_4.cfg.
	 */
	private final String anonymousKey = "null";

	public synchronized static HomeCfgCache getInstance() {

		if (instance == null) {
			instance = new HomeCfgCache();
		}
		return instance;
	}

	private HomeCfgCache() {

	}

	public HomeCfgResponse loadConfig(Context context) {

		HomeCfgResponse response = null;
		InputStream inputStream = null;
		Reader reader = null;
		// Starts true so that a missing cache file also leads to the asset fallback.
		boolean needReset = true;
		String name = UserStorage.getUid(context);
		if (TextUtils.isEmpty(name)) {
			name = anonymousKey;
		}

		StringBuffer buffer = new StringBuffer();

		buffer.append(cacheFilePrefix);
		buffer.append(name);
		buffer.append("_service_4.cfg");

		// Example: uid 42 gives <cacheDir>/wallet_home_42_service_4.cfg, the same name saveConfig
		// builds.
		File file = new File(context.getCacheDir() + "/" + buffer.toString());

		try {
			if (file.exists() && file.isFile()) {
				// This reader is closed once read, since the asset fallback below overwrites it.
				reader = new FileReader(file);
				String content = FileCopyUtils.copyToString(reader);
				reader.close();
				if (!TextUtils.isEmpty(content)) {
					// decode the Base64 content
					try {
						byte[] fromBase64 = Base64.decode(content);
						if (fromBase64 != null) {
							String json = new String(fromBase64);
							if (!TextUtils.isEmpty(json)) {
								response = JsonUtils.fromJson(json,
										HomeCfgResponse.class);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// check response.
				if (response != null && response.doCheckValidity()) {
					needReset = false;
				} else {
					// delete this file
					file.delete();
				}
			}
			if (needReset) {
				// The asset holds plain JSON wrapped in HomeCfgDataModel, and its content is
				// returned without a doCheckValidity check.
				inputStream = context.getAssets().open("service4.cfg");
				reader = new InputStreamReader(inputStream);
				String assetContent = FileCopyUtils.copyToString(reader);
				if (!TextUtils.isEmpty(assetContent)) {
					HomeCfgDataModel assetDataModel = JsonUtils.fromJson(
							assetContent, HomeCfgDataModel.class);
					if (assetDataModel != null) {
						response = assetDataModel.content;
					}
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}

	/**
	 * A logged-in response with no uid saves nothing. A logged-out response is always filed under
	 * the anonymous key, whatever uid is stored.
	 */
	public void saveConfig(Context context, HomeCfgResponse response) {

		if (response != null && response.doCheckValidity()) {

			String jsonString = JsonUtils.toJson(response);
			if (!TextUtils.isEmpty(jsonString)) {
				// The bytes use the platform default charset, matching the new String(bytes)
				// decode in loadConfig.
				String toBase64 = Base64.encodeBytes(jsonString.getBytes());
				String name = UserStorage.getUid(context);
				if (response.isLogin()) {
					if (TextUtils.isEmpty(name)) {
						return;
					}
				} else {
					name = anonymousKey;
				}
				StringBuffer buffer = new StringBuffer();
				buffer.append(cacheFilePrefix);
				buffer.append(name);
				buffer.append("_service_4.cfg");
				File file = new File(context.getCacheDir() + "/"
						+ buffer.toString());
				FileCopyUtils.copyToFile(toBase64, file);
			}
		}
	}

	/**
	 * Skips the per-user cache entirely and returns null if the asset is missing or unparseable.
	 */
	public HomeCfgResponse loadDefaultConfig(Context context) {

		HomeCfgResponse response = null;
		InputStream inputStream = null;
		Reader reader = null;

		try {
			inputStream = context.getAssets().open("service4.cfg");
			reader = new InputStreamReader(inputStream);
			String assetContent = FileCopyUtils.copyToString(reader);
			if (!TextUtils.isEmpty(assetContent)) {
				HomeCfgDataModel assetDataModel = JsonUtils.fromJson(
						assetContent, HomeCfgDataModel.class);
				if (assetDataModel != null) {
					response = assetDataModel.content;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}

}
