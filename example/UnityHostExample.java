import com.tencent.tmgp.ng.AppStart;
import com.tencent.tmgp.ng.MainActivity;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does, then plays the Unity engine's part: reads Unity calls, one a
 * line ("Method|arg|arg", or "UnityNotificationManager.Method|arg..."), from the file that the
 * system property unity.calls names, calls each by name and prints it with its return value.
 * What goes back to Unity shows in the "Unity" log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // The launcher from the manifest; agree to the prompt and let the splash play.
        MainActivity main = AppStart.startGame().get();
        System.out.println("Started: " + main.getClass().getName());

        String file = System.getProperty("unity.calls", "example/unity-calls.txt");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|", -1);
            String[] args = Arrays.copyOfRange(parts, 1, parts.length);
            Object target = main;
            Class<?> type = main.getClass();
            String name = parts[0];
            if (name.startsWith("UnityNotificationManager.")) {
                target = null;
                type = com.tencent.tmgp.ng.Utils.UnityNotificationManager.class;
                name = name.substring(name.indexOf('.') + 1);
            }
            Object result = call(target, type, name, args);
            ShadowLooper.idleMainLooper();
            System.out.println("Unity call " + line + " -> " + (result instanceof byte[] ? "byte[" + ((byte[]) result).length + "]" : result));
        }
    }

    // Like Unity's AndroidJavaObject.Call: the public method of that name and argument count.
    private static Object call(Object target, Class<?> type, String name, String[] args) throws Exception {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = convert(m.getParameterTypes()[i], args[i]);
                }
                return m.invoke(target, values);
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name + " with " + args.length + " arguments");
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == long.class) return Long.parseLong(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        if (type == float.class) return Float.parseFloat(value);
        return value;
    }
}
