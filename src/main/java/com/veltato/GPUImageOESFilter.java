/*
 * Draws frames from a SurfaceTexture bound to an external OES texture, using a GL program that can
 * apply a color matrix plus saturation, contrast and brightness. Init must run with a current GL
 * context. It creates the texture and, if needed, the SurfaceTexture, and installs a listener that
 * sets mFrameAvailable1 under lock. It then compiles the shaders and looks up attribute and
 * uniform locations. draw consumes that flag and latches the newest image with updateTexImage,
 * drawing only after a new frame has arrived. The set_ methods turn integer settings, with 50 as
 * the neutral point, into uniforms read on the next draw. destroy and detachFromGLContext release
 * the GL objects.
 */
package com.veltato;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES30;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.nio.FloatBuffer;
import java.util.LinkedList;

import static android.opengl.GLES30.*;

public class GPUImageOESFilter {
    /**
     * Program id and attribute and uniform locations filled in by Init. A uniform that the chosen
     * shader lacks gets location -1, and GL ignores writes to it.
     */
    public int mGLProgId;
    public int mGLUniformTexture1;
    public int mGLAttribPosition;
    public int mTextureTarget;
    public int mGLAttribTextureCoordinate;
    public int mIdSaturation;
    public int mIdContrast;
    public int mIdBrightness;
    public int mHDR2SDRConvMat;
    public int mIsSDR;
    /**
     * Passes positions through unchanged and hands the first two texture coordinates to the
     * fragment stage.
     */
    public static final String NO_FILTER_VERTEX_SHADER = "" +
            "attribute vec4 position;                                                               \n" +
            "attribute vec4 inputTextureCoordinate;                                                 \n" +
            "varying vec2 textureCoordinate;                                                        \n" +
            "                                                                                       \n" +
            "void main()                                                                            \n" +
            "{                                                                                      \n" +
            "    gl_Position = position;                                                            \n" +
            "    textureCoordinate = inputTextureCoordinate.xy;                                     \n" +
            "}";

    /**
     * Used below Android O. It samples the external texture and applies only saturation, contrast
     * and brightness, and has no isSDR or convMatrix uniform.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER_LOW_API_LEVEL = "" +
            "#extension GL_OES_EGL_image_external : require                                     \n" +
            "varying highp vec2 textureCoordinate;                                              \n" +
            "uniform samplerExternalOES inputImageTexture1;                                     \n" +
            "uniform mediump float saturation;                                                  \n" +
            "uniform mediump float contrast;                                                    \n" +
            "uniform mediump float brightness;                                                  \n" +
            "void main()                                                                        \n" +
            "{                                                                                  \n" +
            "    mediump vec3 color;                                                            \n" +
            "    color = texture2D(inputImageTexture1, textureCoordinate).rgb;                  \n" +
            "    mediump float avg = (color.r + color.g + color.b) / 3.0;                       \n" +
            "    color = avg + ((color - avg) * saturation);                                    \n" +
            "    mediump float gray = dot(color, vec3(0.3, 0.6, 0.1));                          \n" +
            "    color = color + ((gray - 0.5) * contrast);                                     \n" +
            "    gl_FragColor = vec4(color + brightness, 1.0);                                  \n" +
            "}";

    /**
     * Multiplies each sampled RGB value by convMatrix and makes no other adjustment.
     */
    public static final String HDR_TO_SDR_FRAGMENT_SHADER= "" +
            "#extension GL_OES_EGL_image_external : require                                     \n" +
            "varying highp vec2 textureCoordinate;                                              \n" +
            "uniform samplerExternalOES inputImageTexture1;                                     \n" +
            "uniform highp mat3 convMatrix;                                                     \n" +
            "void main()                                                                        \n" +
            "{                                                                                  \n" +
            "    gl_FragColor = vec4( convMatrix * texture2D(inputImageTexture1, textureCoordinate).rgb, 1);   \n" +
            "}";
    /**
     * When isSDR is nonzero, the sample is multiplied by convMatrix before the color steps. For
     * example, saturation 0 turns (0.8, 0.4, 0.0) into its average (0.4, 0.4, 0.4). Contrast then
     * adds (gray - 0.5) * contrast to every channel, where gray is weighted 0.3, 0.6, 0.1, and
     * brightness is added last.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require                                     \n" +
            "varying highp vec2 textureCoordinate;                                              \n" +
            "uniform samplerExternalOES inputImageTexture1;                                     \n" +
            "uniform highp mat3 convMatrix;                                                     \n" +
            "uniform highp int isSDR;                                                          \n" +
            "uniform mediump float saturation;                                                  \n" +
            "uniform mediump float contrast;                                                    \n" +
            "uniform mediump float brightness;                                                  \n" +
            "void main()                                                                        \n" +
            "{                                                                                  \n" +
            "   mediump vec3 color;                                                             \n" +
            "   if(isSDR == 0){                                                                 \n" +
            "       color = texture2D(inputImageTexture1, textureCoordinate).rgb;               \n" +
            "   }else{                                                                          \n" +
            "       color = convMatrix * texture2D(inputImageTexture1, textureCoordinate).rgb;  \n" +
            "   }                                                                               \n" +
            "    mediump float avg = (color.r + color.g + color.b) / 3.0;                       \n" +
            "    color = avg + ((color - avg) * saturation);                                    \n" +
            "    mediump float gray = dot(color, vec3(0.3, 0.6, 0.1));                          \n" +
            "    color = color + ((gray - 0.5) * contrast);                                     \n" +
            "    gl_FragColor = vec4(color + brightness, 1.0);                                  \n" +
            "}";
    private String TAG = "GPUImageOESFilter";
    private boolean mIsInitialized;
    private final LinkedList<Runnable> mRunOnDraw = null;
    private String mVertexShader;
    private String mFragmentShader;
    /**
     * The defaults 1, 0 and 0 leave colors unchanged in the shader; mContract holds the contrast
     * value.
     */
    private float mSaturation = 1.0f;
    private float mContract = 0.0f;
    private float mBrightness = 0.0f;
    private SurfaceTexture mSurfaceTexture1 = null;
    /**
     * Set by the frame listener, which may run on another thread, and cleared by draw; both sides
     * hold lock.
     */
    private boolean mFrameAvailable1 = false;
    private Object lock = new Object();
    /**
     * A single external texture name created by Init, reset to 0 after destroy deletes it.
     */
    private int[] mOESTextures;
    private InputSurface mInputSurface;
    /**
     * Decides the isSDR uniform value that draw writes each time.
     */
    private boolean isSDRMode;


    /**
     * Below Android O, the fragmentShader argument is ignored and the low-API shader is used.
     */
    public GPUImageOESFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mFragmentShader = NO_FILTER_FRAGMENT_SHADER_LOW_API_LEVEL;
        } else {
            mFragmentShader = fragmentShader;
        }
        mTextureTarget = 0x8D65;
        mOESTextures = new int[1];
    }

    /**
     * Uses the pass-through vertex shader and the matrix-capable fragment shader, subject to the
     * same version rule.
     */
    public GPUImageOESFilter(InputSurface surface) {
        this(GPUImageOESFilter.NO_FILTER_VERTEX_SHADER, GPUImageOESFilter.NO_FILTER_FRAGMENT_SHADER);
        mInputSurface = surface;
        mOESTextures = new int[1];
    }


    /**
     * The texture uses nearest minification, linear magnification and edge clamping on both axes.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void Init() {

        OpenGlUtils.checkGlError("init start");
        glGenTextures(1, mOESTextures, 0);
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOESTextures[0]);
        glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

        // A SurfaceTexture kept from earlier (destroy leaves the field set) is re-attached to the
        // new texture instead of being recreated. The flag is raised so the next draw latches its
        // current image. Attach errors are rethrown.
        if (mSurfaceTexture1 == null) {

            mSurfaceTexture1 = new SurfaceTexture(mOESTextures[0]);

        } else {
            try {
                mSurfaceTexture1.attachToGLContext(mOESTextures[0]);
                mFrameAvailable1 = true;
            } catch (RuntimeException ex) {
                throw ex;
            }
        }
        // Frame callbacks may arrive on another thread, so the flag is written under lock.
        mSurfaceTexture1.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                Log.d(TAG, "filter mFrameAvailable1 = true");
                synchronized (lock) {
                    mFrameAvailable1 = true;
                }

            }
        });
        // The location lookups are valid only after the program is linked.
        mGLProgId = OpenGlUtils.loadProgram(mVertexShader, mFragmentShader);
        mGLAttribPosition = glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture1 = glGetUniformLocation(mGLProgId, "inputImageTexture1");
        mHDR2SDRConvMat = glGetUniformLocation(mGLProgId, "convMatrix");
        mIdSaturation = glGetUniformLocation(mGLProgId, "saturation");
        mIdContrast = glGetUniformLocation(mGLProgId, "contrast");
        mIdBrightness = glGetUniformLocation(mGLProgId, "brightness");
        mIsSDR = GLES30.glGetUniformLocation(mGLProgId, "isSDR");
        mGLAttribTextureCoordinate = glGetAttribLocation(mGLProgId,
                "inputTextureCoordinate");
        mIsInitialized = true;
        OpenGlUtils.checkGlError("init end");
    }

    /**
     * Stores the argument as isSDRMode. When it is true, draw sets isSDR to 1, so the shader
     * applies convMatrix.
     */
    public void SetHdr(boolean isHdr) {
        isSDRMode = isHdr;
    }


    /**
     * Replaces the SurfaceTexture with one supplied by the caller and attaches it to the texture
     * that Init created, so Init must run first. The frame flag keeps its current value, so draw
     * waits for a new callback unless one was already pending.
     */
    public void attachToGLContext(SurfaceTexture surfaceTexture) {



        mSurfaceTexture1 = surfaceTexture;
        mSurfaceTexture1.attachToGLContext(mOESTextures[0]);
        mSurfaceTexture1.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {

            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                Log.i(TAG, "filter mFrameAvailable1 = true");
                synchronized (lock) {
                    mFrameAvailable1 = true;

                }

            }
        });
    }

    /**
     * 50 maps to 1.0, which leaves color unchanged, and 25 gives 0.5. Above 50 the ratio is cubed,
     * so 75 gives 1.5^3 ≈ 3.4 and 100 gives 2^3 = 8.
     */
    public void set_saturation(int value) {
        float saturation;
        saturation = (float) (value / 50.0f);
        if (value > 50) {
            saturation = (float) Math.pow(saturation, 3.0f);
        }
        mSaturation = saturation;
    }

    /**
     * 50 gives 0, which means no change, and the value falls linearly to -1 at 0. Above 50 the
     * ratio is raised to the power 1.5, so 75 gives 0.5^1.5 ≈ 0.35 and 100 gives 1.
     */
    public void set_contrast(int value) {
        float contrast;
        contrast = (float) ((value - 50) / 50.0f);
        if (value > 50) {
            contrast = (float) Math.pow(contrast, 1.5f);
        }
        mContract = contrast;
    }

    /**
     * A linear offset added to every channel: 50 gives 0, 100 gives +1, and 0 gives -1.
     */
    public void set_brightness(int value) {
        float brightness;
        brightness = (float) ((value - 50) / 50.0f);
        mBrightness = brightness;
    }

    /**
     * Clears mIsInitialized first so that draw returns false, then deletes the program. Errors
     * from latching and detaching are only printed, so teardown goes on to delete the texture. The
     * SurfaceTexture field is kept, which lets a later Init re-attach it.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void destroy() {
        mIsInitialized = false;
        glDeleteProgram(mGLProgId);
        if (mSurfaceTexture1 != null) {

            mSurfaceTexture1.setOnFrameAvailableListener(null);

            try {
                mSurfaceTexture1.updateTexImage();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

            }
            try {
                mSurfaceTexture1.detachFromGLContext();

            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        // Zeroing the name makes a repeated destroy skip the delete.
        if (mOESTextures[0] != 0) {
            GLES30.glDeleteTextures(1, mOESTextures, 0);
            mOESTextures[0] = 0;

        }
    }

    /**
     * Requires a SurfaceTexture to be present. It leaves the texture name and mIsInitialized
     * unchanged.
     */
    public void detachFromGLContext() {
        glDeleteProgram(mGLProgId);
        mSurfaceTexture1.setOnFrameAvailableListener(null);
        mSurfaceTexture1.detachFromGLContext();

    }

    /**
     * 单幅图片绘制
     *
     * @param gLCubeBuffer    顶点buffer
     * @param gLTextureBuffer 纹理buffer
     */
    public boolean draw(
            FloatBuffer gLCubeBuffer,
            FloatBuffer gLTextureBuffer, float [] matrix) {

        // The program is bound even when draw then returns false. draw returns false when not
        // initialized, when there is no SurfaceTexture, when no new frame has arrived, or when
        // latching fails.
        glUseProgram(mGLProgId);
        if (!mIsInitialized) {
            return false;
        }

        if (mSurfaceTexture1 == null) {
            return false;
        }
        // The flag is cleared only after latching. A callback that arrives meanwhile waits for the
        // lock and sets the flag again afterward, so that frame is not missed.
        synchronized (lock) {

            if (!mFrameAvailable1) {
                return false;
            }

            try {
                mSurfaceTexture1.updateTexImage();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            mFrameAvailable1 = false;

        }

        // Each vertex has 3 position floats and 2 texture floats, tightly packed. Both buffers are
        // rewound because GL reads from their current position.
        gLCubeBuffer.position(0);
        glVertexAttribPointer(mGLAttribPosition, 3, GL_FLOAT, false, 0,
                gLCubeBuffer);
        glEnableVertexAttribArray(mGLAttribPosition);
        gLTextureBuffer.position(0);
        glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GL_FLOAT, false, 0,
                gLTextureBuffer);
        glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        if (isSDRMode) {
            GLES30.glUniform1i(mIsSDR, 1);
        } else {
            GLES30.glUniform1i(mIsSDR, 0);
        }

        // The matrix is uploaded with transpose set, so the 9 floats are read row by row. When
        // matrix is null, the previously set value stays in effect.
        if(matrix != null)
        {
            GLES30.glUniformMatrix3fv(mHDR2SDRConvMat, 1, true, matrix, 0);
        }

        glUniform1f(mIdSaturation, mSaturation);
        glUniform1f(mIdContrast, mContract);
        glUniform1f(mIdBrightness, mBrightness);
        glActiveTexture(GL_TEXTURE0);
        // Texture unit 0 matches the sampler value set on the next line.
        glBindTexture(mTextureTarget, mOESTextures[0]);
        glUniform1i(mGLUniformTexture1, 0);

        // Six vertices are drawn as a triangle strip, so both buffers must hold at least six
        // vertices.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 6);

        glDisableVertexAttribArray(mGLAttribPosition);
        glDisableVertexAttribArray(mGLAttribTextureCoordinate);

        // Unbinds the texture and flushes so the commands are submitted before returning true.
        glBindTexture(mTextureTarget, 0);
        glFlush();
        return true;
    }

    /**
     * Null until Init or attachToGLContext sets it.
     */
    public SurfaceTexture getSurfaceTexture1() {
        return mSurfaceTexture1;
    }

    /**
     * Reads the flag under the same lock that the listener and draw use.
     */
    public boolean isFrameAvliable() {
        synchronized (lock) {
            return mFrameAvailable1;
        }
    }

}
