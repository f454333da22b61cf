// Stand-in for the unavailable com.caltalix.commons.gdx.resources library: the GPU ran out of memory while loading.
package com.caltalix.commons.gdx.resources.exceptions;

public class OpenGLOutOfMemoryException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public OpenGLOutOfMemoryException(String message) {
		super(message);
	}

}
