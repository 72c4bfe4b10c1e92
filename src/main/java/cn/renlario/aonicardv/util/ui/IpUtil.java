package cn.renlario.aonicardv.util.ui;

import android.text.TextUtils;

import cn.renlario.aonicardv.util.StringUtils;

public class IpUtil {
	
	/* Define ip header array,judge whether contain the ip */
	private static String[] IPHeader = {
		"192.168.42.",             
		"192.168.25."
	};
	
	/**
	 * Check whether it is huawei chip
	 * @param chipInfo
	 * @return
	 */
	public static boolean isHuaweiChip(String chipInfo) {
		return !StringUtils.isEmptyOrNull(chipInfo) && chipInfo.toLowerCase().trim().contains("hisi");
	}
	
	/**
	 * Get the ip header contained in the given ip
	 * @param ip
	 * @return
	 */
	public static String getContainsIp(String ip) {
		// The first matching header in IPHeader wins and is returned, not the full ip. Returns
		// null if none matches.
		String expectIp = null;
		for(int i = 0; i < IPHeader.length; i++) {
			if(ip.contains(IPHeader[i])) {
				expectIp = IPHeader[i];
				break;
			}
		}
		// Java system property cardv.ipHeader (unset on a phone): one more header, e.g. "127.0.0."
		String extraHeader = System.getProperty("cardv.ipHeader");
		if (expectIp == null && extraHeader != null && ip.contains(extraHeader)) {
			expectIp = extraHeader;
		}
		return expectIp;
	}
	
	/**
	 * Get ip by OTA url
	 * @param OTAUrl
	 * @return
	 */
	public static String getOtaIp(String OTAUrl) {
		String expectIp = "";
		if(!TextUtils.isEmpty(OTAUrl) && !TextUtils.isEmpty(getOtaSubPath(OTAUrl))) {
			try {
				expectIp = getOtaSubPath(OTAUrl).split("/")[0].split(":")[0];
			} catch (Exception e) {
			}
		}
		return expectIp;
	}
	
	/**
	 * Get port by OTA url
	 * @param OTAUrl
	 * @return
	 */
	public static int getOtaPort(String OTAUrl) {
		int expectPort = 80;
		if(!TextUtils.isEmpty(OTAUrl) && !TextUtils.isEmpty(getOtaSubPath(OTAUrl))) {
			try {
				expectPort = Integer.parseInt(getOtaSubPath(OTAUrl).split("/")[0].split(":")[1]);
			} catch (Exception e) {
			}
		}
		return expectPort;
	}
	
	/**
	 * Get file upload uri
	 * @param OTAUrl
	 * @return
	 */
	public static String getOtaUploadUri(String OTAUrl) {
		String expectUri = null;
		if(!TextUtils.isEmpty(OTAUrl) && !TextUtils.isEmpty(getOtaSubPath(OTAUrl))) {
			try {
				String[] tempUris = getOtaSubPath(OTAUrl).split("/");
				if(tempUris.length > 1) {
					for(int i = 0; i < tempUris.length; i++) {
						if(i > 0) {
							if(TextUtils.isEmpty(expectUri)) {
								expectUri = "/" + tempUris[i];
							} else {
								expectUri += "/" + tempUris[i];
							}
						}
					}
					if(!expectUri.endsWith("&md5=")) {
						expectUri += "&md5=";
					}
				}
			} catch (Exception e) {
			}
		}
		return expectUri;
	}
	
	/**
	 * Get file upload uri
	 * @param OTAUrl
	 * @return
	 */
	public static String getMstarOtaUploadUri(String OTAUrl) {
		String expectUri = null;
		if(!TextUtils.isEmpty(OTAUrl) && !TextUtils.isEmpty(getOtaSubPath(OTAUrl))) {
			try {
				String[] tempUris = getOtaSubPath(OTAUrl).split("/");
				if(tempUris.length > 1) {
					for(int i = 0; i < tempUris.length; i++) {
						if(i > 0) {
							if(TextUtils.isEmpty(expectUri)) {
								expectUri = "/" + tempUris[i];
							} else {
								expectUri += "/" + tempUris[i];
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return expectUri;
	}
	
	/**
	 * Get subPath (exclude IP Address)
	 * @param OTAUrl
	 * @return
	 */
	public static String getOtaSubPath(String OTAUrl) {
		String expectSubPath = null;
		if(OTAUrl.startsWith("http://")) {
			OTAUrl = OTAUrl.substring(7);
			if(OTAUrl.contains("/")) {
				expectSubPath = OTAUrl;
			}
		}
		return expectSubPath;
	}

}
