package com.dorsafen.ssp.tg.response.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/** StatusDetail holds the status code and description of a token generation. */
public class StatusDetail {

	/** status code. */
	@JsonProperty("statusCode")
	private int statusCode;

	/** status description. */
	@JsonProperty("statusDesc")
	private String statusDesc;

	/** Getter and Setter Methods **/
	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

}
