package com.dorsafen.ssp.tg.response.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/** TokenResponse is response entity in which the generated token string or status detail JSON Object. */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TokenResponse {

	/** token string. */
	@JsonProperty("token")
	private String token;

	/** status details. */
	@JsonProperty("statusDetail")
	private StatusDetail statusDetail;

	/** Getter and Setter Methods **/
	public String getToken() {
		// NON_NULL on the class omits a null token or statusDetail from the serialized JSON, so a
		// response carries only what was set.
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public StatusDetail getStatusDetail() {
		return statusDetail;
	}

	public void setStatusDetail(StatusDetail statusDetail) {
		this.statusDetail = statusDetail;
	}

	@Override
	public String toString() {
		// The full token text appears in this string.
		return "TokenResponse [token=" + token + ", statusDetail=" + statusDetail + "]";
	}

}
