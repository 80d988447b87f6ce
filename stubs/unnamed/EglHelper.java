package unnamed;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Stand-in for the EGL helper: the config chooser asks EGL for an RGBA8888 window config.
 */
public class EglHelper {

    public static class EglConfigChooser {
        public boolean withDepth;
        public int clientVersion;

        public EglConfigChooser(boolean withDepth, int clientVersion) {
            this.withDepth = withDepth;
            this.clientVersion = clientVersion;
        }

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] attribs = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_DEPTH_SIZE, withDepth ? 16 : 0, EGL10.EGL_RENDERABLE_TYPE, clientVersion == 2 ? 4 : 1, EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] <= 0) {
                return null;
            }
            return configs[0];
        }
    }
}
