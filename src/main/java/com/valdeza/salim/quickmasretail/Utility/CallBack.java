/*
 * Turns a menu link into a method call by reflection. The class name is joined to the application
 * id, and the public method taking (String, Context) is looked up and invoked with no receiver,
 * receiving the menu id and context.
 */
package com.valdeza.salim.quickmasretail.Utility;

import android.content.Context;
import android.widget.Toast;

import com.valdeza.salim.quickmasretail.BuildConfig;

import java.lang.reflect.InvocationTargetException;

/**
 * Opens a menu's screen: calls the public static method (String id, Context) named by the link on
 * a class given relative to the app's package. A link with no such method only shows a message.
 */
public class CallBack {

    private final String className;
    private final String methodName;

    public CallBack(String className, String methodName) {
        this.className = className;
        this.methodName = methodName;
    }

    public void call(String id, Context context) {
        try {
            // invoke with a null receiver works only for a static method; an instance method
            // raises NullPointerException, which ends in the message below. A null class or method
            // name does the same.
            Class.forName(BuildConfig.APPLICATION_ID + "." + className)
                    .getMethod(methodName, String.class, Context.class)
                    .invoke(null, id, context);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the called method is not turned into a message: its cause
            // is rethrown inside a RuntimeException.
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException | NullPointerException e) {
            Toast.makeText(context, "Coming soon...", Toast.LENGTH_SHORT).show();
        }
    }
}
