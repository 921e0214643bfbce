package camera.effect.app.util.config;

public class AppConstants {
    public static int mode;
}
