/*
 * Holds one subtitle image and shows it in one of two ways: as a GL texture drawn on a quad, or as
 * an ARGB Bitmap that the decoder's HDR path draws. UpdateSubtitle takes a new RGBA frame and its
 * placement, and computes the quad's vertices in normalized device coordinates. It then either
 * copies the pixels into a direct buffer or reorders their channels into a Bitmap. DrawSubtitle
 * uploads that buffer as a texture only when the updated flag is set, then blends it over the
 * frame. One reentrant lock guards the buffers, vertices and flags shared by the updating and
 * drawing calls, and set_subtitle_scale recomputes the vertices from the last stored geometry.
 */
package com.veltato;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Subtitle {

	/**
	 * ARGB pixels from the last HDR-path update, kept so getBitMap can rebuild the Bitmap.
	 */
	private int[] mrgba = null;
	private int mSubtitle_x;
	private int mSubtitle_y;
	private int m_textureId = -1;
	private FloatBuffer m_vertextBuf = null;
	private FloatBuffer m_textureBuf = null;
	private final Lock m_subtitle_lock = new ReentrantLock();
	private boolean m_show_subtitle = true;
	private boolean m_draw_subtitle = false;
	private boolean m_subtitle_updated = false;
	private int m_subtitle_width = 0;
	private int m_subtitle_height = 0;
	/**
	 * Capacity of m_rgba in pixels per side; it only grows.
	 */
	private int m_buffer_width = 0;
	private int m_buffer_height = 0;
	private IntBuffer m_rgba = null;

	private Bitmap mBitMap = null;

	/**
	 * Rebuilds the Bitmap from mrgba only when the held one has been recycled; with no array or a
	 * zero size, the recycled Bitmap is returned unchanged.
	 */
	public Bitmap getBitMap() {
		m_subtitle_lock.lock();
		if (mBitMap != null && mBitMap.isRecycled()) {
			if (mrgba == null || m_subtitle_width <= 0 || m_subtitle_height <= 0) {
				m_subtitle_lock.unlock();
				return mBitMap;
			}

			try {
				mBitMap = Bitmap.createBitmap(mrgba, m_subtitle_width, m_subtitle_height, Bitmap.Config.ARGB_8888);
			} catch (Exception e) {
				ExceptionLogger.log(e, new StringBuilder("getBitMap failed"), "Subitle");
			}
		}
		m_subtitle_lock.unlock();
		return mBitMap;
	}

	private boolean isUseHDRView = false;

	public void setDrawMode(boolean UseHDRView) {
		isUseHDRView = UseHDRView;
	}

	public Subtitle(HardwareDecoder surface) {
		// 6 vertices, 3 floats each
		m_vertextBuf = ByteBuffer.allocateDirect(18 * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();

		// 6 texture coordinates
		float tex[] = { 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 1 };

		mHardwareDecoder = surface;

		// Texture coordinates pair with the vertex order in UpdateSubtitle: bottom-right gets
		// (1,1) and top-left gets (0,0), so the first image row lands at the top of the quad.
		m_textureBuf = ByteBuffer.allocateDirect(tex.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		m_textureBuf.put(tex);
		m_textureBuf.position(0);
	}
	private boolean mFileNameIsNull = false;

	public void ShowSubtitleFileName(boolean isnull) {
		mFileNameIsNull = isnull;

	}

	public void setSubtitleIsUpdate(boolean value) {
		m_subtitle_lock.lock();
		m_subtitle_updated = value;
		m_subtitle_lock.unlock();

	}

	public boolean getSubtitleFileisNull() {
		return mFileNameIsNull;
	}

	public boolean getSubtitleisUpdate() {
		return m_subtitle_updated;
	}

	public boolean getDrawSubtitle() {
		return m_draw_subtitle;
	}

	public boolean getIsShowSubtitle() {
		return m_show_subtitle;
	}

	private HardwareDecoder mHardwareDecoder = null;

	public void UpdateSubtitle(final int video_w, final int video_h, final int x, final int y, final int w, final int h, int[] rgba) {

		// Hiding skips all work and leaves m_draw_subtitle as it was; only the HDR output is
		// cleared.
		if (!m_show_subtitle || mFileNameIsNull == true) {

			if (mHardwareDecoder != null && isUseHDRView) {

				mHardwareDecoder.clearSubtitle();

			}

			return;
		}

		// A null frame means no subtitle at this moment, so drawing stops until the next frame
		// arrives.
		if (rgba == null) {

			m_draw_subtitle = false;

			if (mHardwareDecoder != null && isUseHDRView) {

				mHardwareDecoder.clearSubtitle();

			}

			return;
		}

		m_subtitle_lock.lock();

		m_video_w = video_w;
		m_video_h = video_h;
		m_subtitle_x = x;
		m_subtitle_y = y;
		m_subtitle_w = w;
		m_subtitle_h = h;

		{
			// vertices need be updated
			float left, right, top, bottom;

			// x,y is the top-left pixel, with y growing downward. Example: a 1920x1080 video with
			// x=660, w=600, y=900, h=100 and scale 1 gives left -0.3125, right 0.3125, top -0.667
			// and bottom -0.852. At scale 1.5, left becomes -0.469 and right 0.469, so the quad
			// grows about its own centre.
			float width = m_video_w / 2.0f;
			float height = m_video_h / 2.0f;

			left = (m_subtitle_x + (1.0f - m_subtltle_size_scale) * m_subtitle_w / 2.0f - width) / width;
			right = (m_subtitle_x + (1.0f + m_subtltle_size_scale) * m_subtitle_w / 2.0f - width) / width;

			top = (height - m_subtitle_y + (m_subtltle_size_scale - 1.0f) * m_subtitle_h / 2.0f) / height;
			bottom = (height - m_subtitle_y - (1.0f + m_subtltle_size_scale) * m_subtitle_h / 2.0f) / height;

			// 6 vertices: x, y, z
			float vtx[] = {
					right, bottom, 0.0f, right, top, 0.0f, left, top, 0.0f, left, top, 0.0f, left, bottom,
					0.0f, right, bottom, 0.0f // bottom right
			};

			// put advances the position, so it is reset to make GL read all 18 floats from the
			// start.
			m_vertextBuf.put(vtx);
			m_vertextBuf.position(0);
		}

		mSubtitle_x = m_subtitle_x;
		mSubtitle_y = m_subtitle_y;

		// Grows to the largest width and height seen so far. Example: 600x100 followed by 400x120
		// reallocates at 600x120, while smaller frames reuse the buffer.
		if (m_subtitle_w > m_buffer_width || m_subtitle_h > m_buffer_height || m_rgba == null) {
			if (m_subtitle_w > m_buffer_width)
				m_buffer_width = m_subtitle_w;
			if (m_subtitle_h > m_buffer_height)
				m_buffer_height = m_subtitle_h;
			if (m_rgba != null) {
				m_rgba = null;
			}
			m_rgba = ByteBuffer.allocateDirect(m_buffer_width * m_buffer_height * 4).asIntBuffer();
		}
		int length = m_subtitle_w * m_subtitle_h;
		if (isUseHDRView) {

			// Rewrites the caller's array in place, turning 0xRRGGBBAA into 0xAARRGGBB; for
			// example 0x11223344 becomes 0x44112233.
			for (int i = 0; i < length; ++i) {

				if (rgba[i] != 0) {

					m_subtitle_width = m_subtitle_w;
					m_subtitle_height = m_subtitle_h;
				}
				// reorder the channels from RGBA to ARGB
				rgba[i] = (((rgba[i] >> 24) & 0xff) << 16) | (((rgba[i]) & 0xff) << 24) | (((rgba[i] >> 16) & 0xff) << 8) | (((rgba[i] >> 8) & 0xff));

			}

			if (mrgba != null) {
				mrgba = null;
			}

			// Keeps a reference to the caller's array rather than a copy.
			mrgba = rgba;

			try {
				// An oversized image drops the Bitmap and returns before the updated and draw
				// flags are set.
				if (m_subtitle_w > m_video_w || m_subtitle_h > m_video_h) {
					Log.e("Subtitle", "Bitmap size over the video size");
					mBitMap = null;
					m_subtitle_lock.unlock();
					return;
				} else {
					mBitMap = Bitmap.createBitmap(rgba, m_subtitle_w, m_subtitle_h, Bitmap.Config.ARGB_8888);
				}

			} catch (Exception e) {
				ExceptionLogger.log(e, new StringBuilder("Bitmap.createBitmap failed"), "Subitle");
				m_subtitle_lock.unlock();
				return;
			}

		} else {

			// Copies w*h pixels by absolute index, leaving the buffer position at zero for the
			// texture upload.
			for (int i = 0; i < length; ++i) {
				m_rgba.put(i, rgba[i]);
			}
		}

		// DrawSubtitle reads these flags and sizes to decide whether to upload and what size to
		// upload.
		m_subtitle_width = m_subtitle_w;
		m_subtitle_height = m_subtitle_h;
		m_subtitle_updated = true;

		m_draw_subtitle = true;

		if (mHardwareDecoder != null && isUseHDRView) {
			mHardwareDecoder.drawHDRSubtitle();

		}

		m_subtitle_lock.unlock();
	}

	/**
	 * Needs a current GL context, and the program must declare the two named attributes.
	 */
	public void DrawSubtitle(int program, String variate_position, String variate_texCoor) {
		if (!m_show_subtitle) {
			return;
		}

		if (!m_draw_subtitle) {
			return;
		}

		GLES20.glUseProgram(program);
		int vertexPositionId = GLES20.glGetAttribLocation(program, variate_position);
		m_subtitle_lock.lock();
		GLES20.glVertexAttribPointer(vertexPositionId, 3, GLES20.GL_FLOAT, false, 0, m_vertextBuf);
		GLES20.glEnableVertexAttribArray(vertexPositionId);

		int texPositionId = GLES20.glGetAttribLocation(program, variate_texCoor);

		GLES20.glVertexAttribPointer(texPositionId, 2, GLES20.GL_FLOAT, false, 0, m_textureBuf);
		GLES20.glEnableVertexAttribArray(texPositionId);

		// The lock is reentrant, so this second hold nests inside the first, and both unlocks
		// below are needed to release it.
		m_subtitle_lock.lock();

		// Uploads only after new pixels arrive and deletes the previous texture first, so at most
		// one subtitle texture stays allocated.
		if (m_rgba != null && m_subtitle_updated) {

			if (m_textureId != -1) {
				IntBuffer tex = IntBuffer.allocate(1);
				tex.put(0, m_textureId);
				GLES20.glDeleteTextures(1, tex);
				m_textureId = -1;
			}
			m_textureId = OpenGlUtils.loadTexture(m_rgba, m_subtitle_width, m_subtitle_height, -1);
			m_subtitle_updated = false;
		}

		m_subtitle_lock.unlock();

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_textureId);

		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glEnable(GLES20.GL_BLEND);
		// Standard alpha blending lets transparent subtitle pixels show the video beneath.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 6);
		m_subtitle_lock.unlock();

		GLES20.glDisableVertexAttribArray(vertexPositionId);
	}

	/**
	 * Size multiplier about the subtitle's centre; 1.0 keeps the decoded size.
	 */
	private float m_subtltle_size_scale = 1.0f;
	private int m_video_w = 0;
	private int m_video_h = 0;
	private int m_subtitle_x = 0;
	private int m_subtitle_y = 0;
	private int m_subtitle_w = 0;
	private int m_subtitle_h = 0;

	/**
	 * The scale is given in percent, so 150 becomes 1.5. Before any update the stored sizes are
	 * zero, and the float divisions yield NaN vertices.
	 */
	public void set_subtitle_scale(int scale) {

		m_subtitle_lock.lock();
		m_subtltle_size_scale = scale / 100.0f;

		// vertices need be updated
		float left, right, top, bottom;

		float width = m_video_w / 2.0f;
		float height = m_video_h / 2.0f;

		left = (m_subtitle_x + (1.0f - m_subtltle_size_scale) * m_subtitle_w / 2.0f - width) / width;
		right = (m_subtitle_x + (1.0f + m_subtltle_size_scale) * m_subtitle_w / 2.0f - width) / width;

		top = (height - m_subtitle_y + (m_subtltle_size_scale - 1.0f) * m_subtitle_h / 2.0f) / height;
		bottom = (height - m_subtitle_y - (1.0f + m_subtltle_size_scale) * m_subtitle_h / 2.0f) / height;

		// 6 vertices: x, y, z
		float vtx[] = {
				right, bottom, 0.0f, right, top, 0.0f, left, top, 0.0f, left, top, 0.0f, left, bottom,
				0.0f, right, bottom, 0.0f // bottom right
		};

		m_vertextBuf.put(vtx);
		m_vertextBuf.position(0);

		m_subtitle_lock.unlock();

	}

	public int get_subtitle_x() {
		return mSubtitle_x;
	}

	public int get_subtitle_y() {
		return mSubtitle_y;
	}

	/**
	 * Clears the HDR output right away; m_draw_subtitle is left unchanged.
	 */
	public void ShowSubtitle(boolean show) {
		m_show_subtitle = show;

		if (mHardwareDecoder != null && isUseHDRView) {

			mHardwareDecoder.clearSubtitle();

		}
	}

	public void setDrawSubtitle(boolean draw) {
		m_draw_subtitle = draw;
	}

	public void setSubtitle_updated(boolean bo) {
		this.m_subtitle_updated = bo;
	}

	/**
	 * Releases the pixel buffers and recycles the Bitmap; the next UpdateSubtitle reallocates
	 * m_rgba because it is null.
	 */
	public void clear() {
		m_subtitle_lock.lock();
		m_subtitle_updated = false;
		if (m_rgba != null) {
			m_rgba.clear();
			m_rgba = null;
			mrgba = null;
		}

		if (mBitMap != null) {
			if (!mBitMap.isRecycled()) {
				mBitMap.recycle();
			}
			mBitMap = null;
		}

		m_subtitle_lock.unlock();

	}

}
