/*
 * Passes every GL20 call through to another GL20 instance unchanged, so this object can stand
 * wherever a libGDX GL20 is expected. The constructor stores the target in the single field, and
 * each method hands its arguments, in the same order, to that target and returns its result as is.
 * No method adds checks, caching, logging or state. Call order, threading and error rules are
 * therefore those of the wrapped instance and the OpenGL ES 2.0 context behind it. The class and
 * its methods are not final, so a subclass can override one method to act on that call while the
 * rest keep forwarding.
 */
package com.caltalix.games.clashoftheolympians.utils.gl;

import com.badlogic.gdx.graphics.GL20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class GL20BasicWrapper implements GL20 {

	/**
	 * The instance that receives every forwarded call, and the wrapper's only state. The field has
	 * package access and is not final, so code in the same package can reassign it, and all later
	 * calls then go to the new target. If it is null, the first forwarded call throws
	 * NullPointerException, because no method checks it.
	 */
	GL20 original;

	/**
	 * Nothing is validated here, so a null argument is stored and only fails on the first GL call.
	 * Only the reference is kept, so calls made directly on the passed object and calls made
	 * through the wrapper reach the same state.
	 */
	public GL20BasicWrapper(GL20 original) {
		super();
		this.original = original;
	}

	public void glActiveTexture(int texture) {
		original.glActiveTexture(texture);
	}

	public void glBindTexture(int target, int texture) {
		original.glBindTexture(target, texture);
	}

	public void glBlendFunc(int sfactor, int dfactor) {
		original.glBlendFunc(sfactor, dfactor);
	}

	public void glClear(int mask) {
		original.glClear(mask);
	}

	public void glClearColor(float red, float green, float blue, float alpha) {
		original.glClearColor(red, green, blue, alpha);
	}

	public void glClearDepthf(float depth) {
		original.glClearDepthf(depth);
	}

	public void glClearStencil(int s) {
		original.glClearStencil(s);
	}

	public void glColorMask(boolean red, boolean green, boolean blue, boolean alpha) {
		original.glColorMask(red, green, blue, alpha);
	}

	public void glCompressedTexImage2D(int target, int level, int internalformat, int width, int height, int border, int imageSize, Buffer data) {
		original.glCompressedTexImage2D(target, level, internalformat, width, height, border, imageSize, data);
	}

	public void glCompressedTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int imageSize, Buffer data) {
		original.glCompressedTexSubImage2D(target, level, xoffset, yoffset, width, height, format, imageSize, data);
	}

	public void glCopyTexImage2D(int target, int level, int internalformat, int x, int y, int width, int height, int border) {
		original.glCopyTexImage2D(target, level, internalformat, x, y, width, height, border);
	}

	public void glCopyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int width, int height) {
		original.glCopyTexSubImage2D(target, level, xoffset, yoffset, x, y, width, height);
	}

	public void glCullFace(int mode) {
		original.glCullFace(mode);
	}

	public void glDeleteTextures(int n, IntBuffer textures) {
		original.glDeleteTextures(n, textures);
	}

	public void glDepthFunc(int func) {
		original.glDepthFunc(func);
	}

	/**
	 * Write masks also govern glClear, so while this mask is false a glClear with
	 * GL_DEPTH_BUFFER_BIT leaves the depth buffer untouched.
	 */
	public void glDepthMask(boolean flag) {
		original.glDepthMask(flag);
	}

	public void glDepthRangef(float zNear, float zFar) {
		original.glDepthRangef(zNear, zFar);
	}

	public void glDisable(int cap) {
		original.glDisable(cap);
	}

	/**
	 * Reads count consecutive vertices starting at index first from the enabled attribute arrays;
	 * with GL_TRIANGLES, first 4 and count 6 draw vertices 4 to 9 as two triangles.
	 */
	public void glDrawArrays(int mode, int first, int count) {
		original.glDrawArrays(mode, first, count);
	}

	/**
	 * Indices are taken from the given client-side Buffer, whereas the int overload further down
	 * reads them from the bound element array buffer, so the caller's choice depends on where the
	 * indices are stored.
	 */
	public void glDrawElements(int mode, int count, int type, Buffer indices) {
		original.glDrawElements(mode, count, type, indices);
	}

	public void glEnable(int cap) {
		original.glEnable(cap);
	}

	public void glFinish() {
		original.glFinish();
	}

	public void glFlush() {
		original.glFlush();
	}

	public void glFrontFace(int mode) {
		original.glFrontFace(mode);
	}

	/**
	 * Writes n new texture names into the buffer, so it needs room for at least n ints;
	 * glGenTexture further down returns a single name directly instead.
	 */
	public void glGenTextures(int n, IntBuffer textures) {
		original.glGenTextures(n, textures);
	}

	/**
	 * In OpenGL ES each call returns one recorded error flag and resets it, so a caller checking
	 * for errors should call this repeatedly until it returns GL_NO_ERROR.
	 */
	public int glGetError() {
		return original.glGetError();
	}

	public void glGetIntegerv(int pname, IntBuffer params) {
		original.glGetIntegerv(pname, params);
	}

	public String glGetString(int name) {
		return original.glGetString(name);
	}

	public void glHint(int target, int mode) {
		original.glHint(target, mode);
	}

	public void glLineWidth(float width) {
		original.glLineWidth(width);
	}

	/**
	 * Affects how later glTexImage2D and glTexSubImage2D calls read client rows.
	 * GL_UNPACK_ALIGNMENT starts at 4, so a 5-pixel-wide RGB row of 15 bytes is read as if padded
	 * to 16 unless the alignment is set to 1 first.
	 */
	public void glPixelStorei(int pname, int param) {
		original.glPixelStorei(pname, param);
	}

	public void glPolygonOffset(float factor, float units) {
		original.glPolygonOffset(factor, units);
	}

	/**
	 * The buffer receives width times height pixels; for GL_RGBA with GL_UNSIGNED_BYTE a 4 by 2
	 * rectangle needs 4 * 2 * 4 = 32 bytes.
	 */
	public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
		original.glReadPixels(x, y, width, height, format, type, pixels);
	}

	public void glScissor(int x, int y, int width, int height) {
		original.glScissor(x, y, width, height);
	}

	public void glStencilFunc(int func, int ref, int mask) {
		original.glStencilFunc(func, ref, mask);
	}

	public void glStencilMask(int mask) {
		original.glStencilMask(mask);
	}

	public void glStencilOp(int fail, int zfail, int zpass) {
		original.glStencilOp(fail, zfail, zpass);
	}

	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
		original.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
	}

	public void glTexParameterf(int target, int pname, float param) {
		original.glTexParameterf(target, pname, param);
	}

	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, Buffer pixels) {
		original.glTexSubImage2D(target, level, xoffset, yoffset, width, height, format, type, pixels);
	}

	public void glViewport(int x, int y, int width, int height) {
		original.glViewport(x, y, width, height);
	}

	/**
	 * Attaching does not compile anything: each shader needs glShaderSource and glCompileShader,
	 * and the program needs glLinkProgram afterwards, before glUseProgram can run it.
	 */
	public void glAttachShader(int program, int shader) {
		original.glAttachShader(program, shader);
	}

	public void glBindAttribLocation(int program, int index, String name) {
		original.glBindAttribLocation(program, index, name);
	}

	public void glBindBuffer(int target, int buffer) {
		original.glBindBuffer(target, buffer);
	}

	public void glBindFramebuffer(int target, int framebuffer) {
		original.glBindFramebuffer(target, framebuffer);
	}

	public void glBindRenderbuffer(int target, int renderbuffer) {
		original.glBindRenderbuffer(target, renderbuffer);
	}

	public void glBlendColor(float red, float green, float blue, float alpha) {
		original.glBlendColor(red, green, blue, alpha);
	}

	public void glBlendEquation(int mode) {
		original.glBlendEquation(mode);
	}

	public void glBlendEquationSeparate(int modeRGB, int modeAlpha) {
		original.glBlendEquationSeparate(modeRGB, modeAlpha);
	}

	public void glBlendFuncSeparate(int srcRGB, int dstRGB, int srcAlpha, int dstAlpha) {
		original.glBlendFuncSeparate(srcRGB, dstRGB, srcAlpha, dstAlpha);
	}

	/**
	 * size is counted in bytes, not elements, so uploading 100 floats takes a size of 400. The
	 * upload goes to whichever buffer is currently bound to target via glBindBuffer.
	 */
	public void glBufferData(int target, int size, Buffer data, int usage) {
		original.glBufferData(target, size, data, usage);
	}

	public void glBufferSubData(int target, int offset, int size, Buffer data) {
		original.glBufferSubData(target, offset, size, data);
	}

	/**
	 * GL_FRAMEBUFFER_COMPLETE means the bound framebuffer can be rendered to; any other value
	 * names the reason it cannot. The code is returned unchanged.
	 */
	public int glCheckFramebufferStatus(int target) {
		return original.glCheckFramebufferStatus(target);
	}

	public void glCompileShader(int shader) {
		original.glCompileShader(shader);
	}

	/**
	 * OpenGL ES returns 0 when creation fails, and the wrapper passes that 0 back rather than
	 * throwing, so callers must test for it; the same holds for glCreateShader.
	 */
	public int glCreateProgram() {
		return original.glCreateProgram();
	}

	public int glCreateShader(int type) {
		return original.glCreateShader(type);
	}

	public void glDeleteBuffers(int n, IntBuffer buffers) {
		original.glDeleteBuffers(n, buffers);
	}

	public void glDeleteFramebuffers(int n, IntBuffer framebuffers) {
		original.glDeleteFramebuffers(n, framebuffers);
	}

	public void glDeleteProgram(int program) {
		original.glDeleteProgram(program);
	}

	public void glDeleteRenderbuffers(int n, IntBuffer renderbuffers) {
		original.glDeleteRenderbuffers(n, renderbuffers);
	}

	public void glDeleteShader(int shader) {
		original.glDeleteShader(shader);
	}

	public void glDetachShader(int program, int shader) {
		original.glDetachShader(program, shader);
	}

	public void glDisableVertexAttribArray(int index) {
		original.glDisableVertexAttribArray(index);
	}

	/**
	 * Performs the same draw as the Buffer overload, but here indices is a byte offset into the
	 * buffer bound to GL_ELEMENT_ARRAY_BUFFER. With GL_UNSIGNED_SHORT indices, starting at the
	 * tenth index means an offset of 9 * 2 = 18.
	 */
	public void glDrawElements(int mode, int count, int type, int indices) {
		original.glDrawElements(mode, count, type, indices);
	}

	public void glEnableVertexAttribArray(int index) {
		original.glEnableVertexAttribArray(index);
	}

	public void glFramebufferRenderbuffer(int target, int attachment, int renderbuffertarget, int renderbuffer) {
		original.glFramebufferRenderbuffer(target, attachment, renderbuffertarget, renderbuffer);
	}

	public void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
		original.glFramebufferTexture2D(target, attachment, textarget, texture, level);
	}

	public void glGenBuffers(int n, IntBuffer buffers) {
		original.glGenBuffers(n, buffers);
	}

	public void glGenerateMipmap(int target) {
		original.glGenerateMipmap(target);
	}

	public void glGenFramebuffers(int n, IntBuffer framebuffers) {
		original.glGenFramebuffers(n, framebuffers);
	}

	public void glGenRenderbuffers(int n, IntBuffer renderbuffers) {
		original.glGenRenderbuffers(n, renderbuffers);
	}

	/**
	 * The attribute name is the return value, while size and type are written into the two
	 * buffers, so each buffer needs room for at least one int.
	 */
	public String glGetActiveAttrib(int program, int index, IntBuffer size, IntBuffer type) {
		return original.glGetActiveAttrib(program, index, size, type);
	}

	public String glGetActiveUniform(int program, int index, IntBuffer size, IntBuffer type) {
		return original.glGetActiveUniform(program, index, size, type);
	}

	public void glGetAttachedShaders(int program, int maxcount, Buffer count, IntBuffer shaders) {
		original.glGetAttachedShaders(program, maxcount, count, shaders);
	}

	/**
	 * Returns -1 when the linked program has no active attribute of that name, which includes one
	 * the shader compiler dropped as unused; the value is returned without any check.
	 */
	public int glGetAttribLocation(int program, String name) {
		return original.glGetAttribLocation(program, name);
	}

	public void glGetBooleanv(int pname, Buffer params) {
		original.glGetBooleanv(pname, params);
	}

	public void glGetBufferParameteriv(int target, int pname, IntBuffer params) {
		original.glGetBufferParameteriv(target, pname, params);
	}

	public void glGetFloatv(int pname, FloatBuffer params) {
		original.glGetFloatv(pname, params);
	}

	public void glGetFramebufferAttachmentParameteriv(int target, int attachment, int pname, IntBuffer params) {
		original.glGetFramebufferAttachmentParameteriv(target, attachment, pname, params);
	}

	public void glGetProgramiv(int program, int pname, IntBuffer params) {
		original.glGetProgramiv(program, pname, params);
	}

	/**
	 * After glLinkProgram, this log and glGetProgramiv are the only ways a caller learns why
	 * linking failed, because the wrapper reports nothing itself.
	 */
	public String glGetProgramInfoLog(int program) {
		return original.glGetProgramInfoLog(program);
	}

	public void glGetRenderbufferParameteriv(int target, int pname, IntBuffer params) {
		original.glGetRenderbufferParameteriv(target, pname, params);
	}

	public void glGetShaderiv(int shader, int pname, IntBuffer params) {
		original.glGetShaderiv(shader, pname, params);
	}

	public String glGetShaderInfoLog(int shader) {
		return original.glGetShaderInfoLog(shader);
	}

	public void glGetShaderPrecisionFormat(int shadertype, int precisiontype, IntBuffer range, IntBuffer precision) {
		original.glGetShaderPrecisionFormat(shadertype, precisiontype, range, precision);
	}

	public void glGetTexParameterfv(int target, int pname, FloatBuffer params) {
		original.glGetTexParameterfv(target, pname, params);
	}

	public void glGetTexParameteriv(int target, int pname, IntBuffer params) {
		original.glGetTexParameteriv(target, pname, params);
	}

	public void glGetUniformfv(int program, int location, FloatBuffer params) {
		original.glGetUniformfv(program, location, params);
	}

	public void glGetUniformiv(int program, int location, IntBuffer params) {
		original.glGetUniformiv(program, location, params);
	}

	/**
	 * As with attributes, -1 means the name was not found. OpenGL ES silently ignores glUniform
	 * calls made with location -1 instead of raising an error.
	 */
	public int glGetUniformLocation(int program, String name) {
		return original.glGetUniformLocation(program, name);
	}

	public void glGetVertexAttribfv(int index, int pname, FloatBuffer params) {
		original.glGetVertexAttribfv(index, pname, params);
	}

	public void glGetVertexAttribiv(int index, int pname, IntBuffer params) {
		original.glGetVertexAttribiv(index, pname, params);
	}

	public void glGetVertexAttribPointerv(int index, int pname, Buffer pointer) {
		original.glGetVertexAttribPointerv(index, pname, pointer);
	}

	public boolean glIsBuffer(int buffer) {
		return original.glIsBuffer(buffer);
	}

	public boolean glIsEnabled(int cap) {
		return original.glIsEnabled(cap);
	}

	public boolean glIsFramebuffer(int framebuffer) {
		return original.glIsFramebuffer(framebuffer);
	}

	public boolean glIsProgram(int program) {
		return original.glIsProgram(program);
	}

	public boolean glIsRenderbuffer(int renderbuffer) {
		return original.glIsRenderbuffer(renderbuffer);
	}

	public boolean glIsShader(int shader) {
		return original.glIsShader(shader);
	}

	public boolean glIsTexture(int texture) {
		return original.glIsTexture(texture);
	}

	public void glLinkProgram(int program) {
		original.glLinkProgram(program);
	}

	public void glReleaseShaderCompiler() {
		original.glReleaseShaderCompiler();
	}

	public void glRenderbufferStorage(int target, int internalformat, int width, int height) {
		original.glRenderbufferStorage(target, internalformat, width, height);
	}

	public void glSampleCoverage(float value, boolean invert) {
		original.glSampleCoverage(value, invert);
	}

	public void glShaderBinary(int n, IntBuffer shaders, int binaryformat, Buffer binary, int length) {
		original.glShaderBinary(n, shaders, binaryformat, binary, length);
	}

	public void glShaderSource(int shader, String string) {
		original.glShaderSource(shader, string);
	}

	public void glStencilFuncSeparate(int face, int func, int ref, int mask) {
		original.glStencilFuncSeparate(face, func, ref, mask);
	}

	public void glStencilMaskSeparate(int face, int mask) {
		original.glStencilMaskSeparate(face, mask);
	}

	public void glStencilOpSeparate(int face, int fail, int zfail, int zpass) {
		original.glStencilOpSeparate(face, fail, zfail, zpass);
	}

	public void glTexParameterfv(int target, int pname, FloatBuffer params) {
		original.glTexParameterfv(target, pname, params);
	}

	public void glTexParameteri(int target, int pname, int param) {
		original.glTexParameteri(target, pname, param);
	}

	public void glTexParameteriv(int target, int pname, IntBuffer params) {
		original.glTexParameteriv(target, pname, params);
	}

	/**
	 * Writes into the program currently in use, so glUseProgram must already have selected the
	 * program that the location was looked up in; the same applies to every glUniform method
	 * below.
	 */
	public void glUniform1f(int location, float x) {
		original.glUniform1f(location, x);
	}

	public void glUniform1fv(int location, int count, FloatBuffer v) {
		original.glUniform1fv(location, count, v);
	}

	public void glUniform1i(int location, int x) {
		original.glUniform1i(location, x);
	}

	public void glUniform1iv(int location, int count, IntBuffer v) {
		original.glUniform1iv(location, count, v);
	}

	public void glUniform2f(int location, float x, float y) {
		original.glUniform2f(location, x, y);
	}

	public void glUniform2fv(int location, int count, FloatBuffer v) {
		original.glUniform2fv(location, count, v);
	}

	public void glUniform2i(int location, int x, int y) {
		original.glUniform2i(location, x, y);
	}

	public void glUniform2iv(int location, int count, IntBuffer v) {
		original.glUniform2iv(location, count, v);
	}

	public void glUniform3f(int location, float x, float y, float z) {
		original.glUniform3f(location, x, y, z);
	}

	public void glUniform3fv(int location, int count, FloatBuffer v) {
		original.glUniform3fv(location, count, v);
	}

	public void glUniform3i(int location, int x, int y, int z) {
		original.glUniform3i(location, x, y, z);
	}

	public void glUniform3iv(int location, int count, IntBuffer v) {
		original.glUniform3iv(location, count, v);
	}

	public void glUniform4f(int location, float x, float y, float z, float w) {
		original.glUniform4f(location, x, y, z, w);
	}

	public void glUniform4fv(int location, int count, FloatBuffer v) {
		original.glUniform4fv(location, count, v);
	}

	public void glUniform4i(int location, int x, int y, int z, int w) {
		original.glUniform4i(location, x, y, z, w);
	}

	public void glUniform4iv(int location, int count, IntBuffer v) {
		original.glUniform4iv(location, count, v);
	}

	public void glUniformMatrix2fv(int location, int count, boolean transpose, FloatBuffer value) {
		original.glUniformMatrix2fv(location, count, transpose, value);
	}

	public void glUniformMatrix3fv(int location, int count, boolean transpose, FloatBuffer value) {
		original.glUniformMatrix3fv(location, count, transpose, value);
	}

	public void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value) {
		original.glUniformMatrix4fv(location, count, transpose, value);
	}

	public void glUseProgram(int program) {
		original.glUseProgram(program);
	}

	public void glValidateProgram(int program) {
		original.glValidateProgram(program);
	}

	public void glVertexAttrib1f(int indx, float x) {
		original.glVertexAttrib1f(indx, x);
	}

	public void glVertexAttrib1fv(int indx, FloatBuffer values) {
		original.glVertexAttrib1fv(indx, values);
	}

	public void glVertexAttrib2f(int indx, float x, float y) {
		original.glVertexAttrib2f(indx, x, y);
	}

	public void glVertexAttrib2fv(int indx, FloatBuffer values) {
		original.glVertexAttrib2fv(indx, values);
	}

	public void glVertexAttrib3f(int indx, float x, float y, float z) {
		original.glVertexAttrib3f(indx, x, y, z);
	}

	public void glVertexAttrib3fv(int indx, FloatBuffer values) {
		original.glVertexAttrib3fv(indx, values);
	}

	public void glVertexAttrib4f(int indx, float x, float y, float z, float w) {
		original.glVertexAttrib4f(indx, x, y, z, w);
	}

	public void glVertexAttrib4fv(int indx, FloatBuffer values) {
		original.glVertexAttrib4fv(indx, values);
	}

	/**
	 * Here ptr is client-side vertex data; the int overload below takes a byte offset instead.
	 * stride is the byte distance between consecutive vertices, and 0 means tightly packed. With 2
	 * position floats and 4 color floats per vertex, the stride is (2 + 4) * 4 = 24 and color
	 * starts at offset 8.
	 */
	public void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr) {
		original.glVertexAttribPointer(indx, size, type, normalized, stride, ptr);
	}

	/**
	 * The offset is resolved against whatever buffer is bound to GL_ARRAY_BUFFER when this call is
	 * made, so glBindBuffer must come first; rebinding later does not change the attribute's
	 * source.
	 */
	public void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, int ptr) {
		original.glVertexAttribPointer(indx, size, type, normalized, stride, ptr);
	}

	// Methods of libGDX 1.11.0's GL20 that this wrapper did not forward yet.
	public void glDeleteTexture(int id) {
		// Forwarded as its own call instead of being rebuilt as glDeleteTextures with a
		// one-element IntBuffer, so the wrapped instance's handling of the single-id form applies
		// unchanged; the same holds for the other single-id methods below.
		original.glDeleteTexture(id);
	}

	public int glGenTexture() {
		// Returns one new texture name; OpenGL ES never hands out 0 as a texture name.
		return original.glGenTexture();
	}

	public void glDeleteBuffer(int id) {
		original.glDeleteBuffer(id);
	}

	public int glGenBuffer() {
		return original.glGenBuffer();
	}

	public void glDeleteFramebuffer(int id) {
		original.glDeleteFramebuffer(id);
	}

	public int glGenFramebuffer() {
		return original.glGenFramebuffer();
	}

	public void glDeleteRenderbuffer(int id) {
		original.glDeleteRenderbuffer(id);
	}

	public int glGenRenderbuffer() {
		return original.glGenRenderbuffer();
	}

	public void glUniform1fv(int location, int count, float[] v, int offset) {
		// The array overloads read from a Java array starting at index offset instead of from an
		// NIO buffer. count is a number of uniform elements, so in this one-component form count 3
		// with offset 2 reads v[2], v[3] and v[4].
		original.glUniform1fv(location, count, v, offset);
	}

	public void glUniform1iv(int location, int count, int[] v, int offset) {
		original.glUniform1iv(location, count, v, offset);
	}

	public void glUniform2fv(int location, int count, float[] v, int offset) {
		original.glUniform2fv(location, count, v, offset);
	}

	public void glUniform2iv(int location, int count, int[] v, int offset) {
		original.glUniform2iv(location, count, v, offset);
	}

	public void glUniform3fv(int location, int count, float[] v, int offset) {
		// Each element has three components, so count elements use 3 * count floats. Count 2 with
		// offset 3 reads v[3] through v[8], and the array must hold at least offset + 3 * count
		// values.
		original.glUniform3fv(location, count, v, offset);
	}

	public void glUniform3iv(int location, int count, int[] v, int offset) {
		original.glUniform3iv(location, count, v, offset);
	}

	public void glUniform4fv(int location, int count, float[] v, int offset) {
		// Four components per element, so count 1 with offset 4 reads v[4] through v[7], the
		// second vec4 of a packed array.
		original.glUniform4fv(location, count, v, offset);
	}

	public void glUniform4iv(int location, int count, int[] v, int offset) {
		original.glUniform4iv(location, count, v, offset);
	}

	public void glUniformMatrix2fv(int location, int count, boolean transpose, float[] value, int offset) {
		original.glUniformMatrix2fv(location, count, transpose, value, offset);
	}

	public void glUniformMatrix3fv(int location, int count, boolean transpose, float[] value, int offset) {
		original.glUniformMatrix3fv(location, count, transpose, value, offset);
	}

	public void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
		// Each 4 by 4 matrix takes 16 floats, so count 1 with offset 16 reads value[16] through
		// value[31], the second matrix of a packed array. OpenGL ES 2.0 accepts only false for
		// transpose, and the wrapper passes on whatever the caller supplies.
		original.glUniformMatrix4fv(location, count, transpose, value, offset);
	}
}
