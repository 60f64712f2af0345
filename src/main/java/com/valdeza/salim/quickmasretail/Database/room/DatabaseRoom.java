/*
 * Abstract type whose only member is a private volatile static reference to its own type.
 */
package com.valdeza.salim.quickmasretail.Database.room;

public abstract class DatabaseRoom {

    private static volatile DatabaseRoom databaseRoom;

}
