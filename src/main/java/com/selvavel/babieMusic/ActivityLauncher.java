package com.selvavel.babieMusic;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Launches other activites.
 * 
 */
public final class ActivityLauncher {

    /**
     * Launches an intent.
     * 
     * @param activity
     *            The parent activity.
     * @param intent
     *            The intent to start.
     */
    public static void launchIntent(Activity activity, Intent intent) {
        // The intent goes to AudioPlayerController inside an IntentLauncher instead of being
        // started here. prepare is called first.
        AudioPlayerController.prepare();
        AudioPlayerController.launch(activity, new IntentLauncher(activity, intent));
    }

    /**
     * Launches an activity, or runs the runIntent methods of a non-activity class.
     * 
     * @param activity
     *            The parent activity.
     * @param name
     *            The class name relative to the application package.
     * @param screen
     *            The screen name; nothing here reads it.
     */
    public static void launchActivityByName(Activity activity, String name, String screen) {
        // The name is resolved against the package; for example, "Help" becomes "<package>.Help".
        String activityName = activity.getPackageName() + "." + name;
        try {
            Class<?> classObject = Class.forName(activityName);
            if (Activity.class.isAssignableFrom(classObject)) {
                // Call the activity.
                Intent intent = new Intent(activity, classObject);
                // If the activity is already running, CLEAR_TOP brings that instance forward and
                // closes the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AudioPlayerController.prepare();
                AudioPlayerController.launch(activity, new IntentLauncher(activity, intent));
            } else {
                // Invoke the class's runIntent methods.
                Object object = classObject.newInstance();
                // Each declared method named runIntent is called with the activity as its
                // argument. An exception thrown inside one does not stop the rest.
                for (Method method : classObject.getDeclaredMethods()) {
                    if (method.getName().equals("runIntent")) {
                        try {
                            method.invoke(object, activity);
                        } catch (InvocationTargetException e) {
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // Unknown classes and classes that cannot be instantiated end the call without
            // launching anything.
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
    }
}
