/*
 * Has only a static instance field, which nothing in this class assigns.
 */
package app.holder;

public class AppHolder {

    public static AppHolder instance;
}
