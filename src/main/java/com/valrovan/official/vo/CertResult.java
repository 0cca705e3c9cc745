package com.valrovan.official.vo;

/**
 * The account's real-name certification as the login answer gives it: force_cert_status 0 means
 * not certified yet. Whoever waits for the certification screen sets a CertCallback; the screen
 * calls onClose when it is closed.
 */
public class CertResult {

	public interface CertCallback {
		void onClose(boolean isSuccess, boolean isForce, boolean isAllowOnline, String certMsg);
	}

	private static CertCallback sCertCallback;

	private int is_force_cert;
	private int force_cert_status;

	/**
	 * Missing or non-numeric values become 0, so an answer without force_cert_status reads as not
	 * certified.
	 */
	public static CertResult parseResult(String isForceCert, String forceCertStatus) {
		CertResult result = new CertResult();
		result.is_force_cert = toInt(isForceCert);
		result.force_cert_status = toInt(forceCertStatus);
		return result;
	}

	private static int toInt(String value) {
		try {
			// Integer.parseInt throws NumberFormatException on null as well, which also gives 0.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getForce_cert_status() {
		return force_cert_status;
	}

	public static void setCertCallback(CertCallback callback) {
		sCertCallback = callback;
	}

	/** Hands the certification screen's outcome to the waiting callback, once. */
	public static void onClose(boolean isSuccess, boolean isForce, boolean isAllowOnline, String certMsg) {
		// The callback is cleared before it is called, so it runs at most once. A callback set
		// from inside it is kept for the next close.
		CertCallback callback = sCertCallback;
		sCertCallback = null;
		if (callback != null) {
			callback.onClose(isSuccess, isForce, isAllowOnline, certMsg);
		}
	}
}
