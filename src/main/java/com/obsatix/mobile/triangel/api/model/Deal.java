/*
 * Serializable holder for one deal's id, description and url, all strings. Business.parseJson
 * fills it through the setters.
 */
package com.obsatix.mobile.triangel.api.model;

import java.io.Serializable;

public class Deal implements Serializable{

	/**
	 * A fixed serialVersionUID keeps the serialized form's version stable across recompiles.
	 */
	private static final long serialVersionUID = -146682946022422069L;
	private String id;
    private String description;
    private String url;

    public void setId(String id) {
        this.id = id;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
