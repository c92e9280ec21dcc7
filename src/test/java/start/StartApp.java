package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the README's start command: starts the stub server, boots the app under
 * Robolectric from its launcher (or the activity named by -Dactivity with am-style -Dextras),
 * follows the activities it starts, prints the texts of the screen it reaches and saves a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The tests default to a plain Application (robolectric.properties); the start boots the manifest's MVApp.
@Config(qualifiers = "w400dp-h800dp", application = com.belnotix.myviapresse.MVApp.class)
public class StartApp {
  @Test
  public void start() throws Exception {
    startStubServer();
    Context context = RuntimeEnvironment.getApplication();
    String name = System.getProperty("activity", "");
    Intent intent;
    if (name.isEmpty()) {
      intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      name = intent.getComponent().getClassName();
    } else {
      intent = new Intent().setClassName(context, name);
    }
    addExtras(intent, System.getProperty("extras", "").trim());
    Class<? extends Activity> type;
    try {
      type = Class.forName(name).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      System.out.println("START: " + name + " is not in the build yet; name one that is with -Dactivity=CLASS");
      return;
    }
    View root = null;
    int launches = Integer.getInteger("launches", 1);
    for (int launch = 1; launch <= launches; launch++) {
      // A later launch is the user starting the app again: the process and its storage stay.
      root = launchAndFollow(type, intent, name).getWindow().getDecorView();
    }
    File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("PNG: " + png);
  }

  private static Activity launchAndFollow(Class<? extends Activity> type, Intent intent, String name) throws Exception {
    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
    System.out.println("START: started " + name);
    for (int i = 0; i < 10; i++) {
      settle();
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next == null || next.getComponent() == null) continue;
      Class<?> nextType;
      try {
        nextType = Class.forName(next.getComponent().getClassName());
      } catch (ClassNotFoundException e) {
        System.out.println("START: " + next.getComponent().getClassName() + " is not in the build yet");
        break;
      }
      if (!Activity.class.isAssignableFrom(nextType)) break;
      activity = Robolectric.buildActivity(nextType.asSubclass(Activity.class), next).setup().get();
      System.out.println("START: it started " + nextType.getName());
    }
    settle();
    System.out.println("SCREEN: " + activity.getClass().getName());
    printTexts(activity.getWindow().getDecorView());
    return activity;
  }

  private static void startStubServer() throws Exception {
    try {
      Object url = Class.forName("stubs.StubServer").getMethod("start").invoke(null);
      System.out.println("START: stub server at " + url);
    } catch (ClassNotFoundException e) {
      System.out.println("START: no stub server in the build");
    }
  }

  /**
   * Lets the main looper run posted work and delays while background calls answer, and runs the
   * services the app starts, as the host would.
   */
  private static void settle() throws InterruptedException {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
      if (service != null && service.getComponent() != null) {
        try {
          Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
          Robolectric.buildService(type, service).create().startCommand(0, 1);
          System.out.println("START: it started the service " + type.getName());
        } catch (ClassNotFoundException e) {
          System.out.println("START: " + service.getComponent().getClassName() + " is not in the build yet");
        }
      }
      Thread.sleep(50);
    }
  }

  /** am start's extras: --es KEY STRING, --ez KEY BOOL, --ei KEY INT, --el KEY LONG. */
  private static void addExtras(Intent intent, String extras) {
    if (extras.isEmpty()) return;
    String[] words = extras.split("\n"); // one argument a line, so a value may hold spaces
    for (int i = 0; i + 2 < words.length; i += 3) {
      String flag = words[i], key = words[i + 1], value = words[i + 2].replace("{server.url}", System.getProperty("server.url", ""));
      switch (flag) {
        case "--ez": intent.putExtra(key, Boolean.parseBoolean(value)); break;
        case "--ei": intent.putExtra(key, Integer.parseInt(value)); break;
        case "--el": intent.putExtra(key, Long.parseLong(value)); break;
        default: intent.putExtra(key, value);
      }
    }
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.length() > 0) System.out.println("  " + text);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
    }
  }
}
