/*
 * Room database that exposes nine abstract DAO accessors, which Room implements, and lazily builds
 * one shared instance for the process.
 */
package com.dalbenor.newsaravanarecharge;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class CloudDatabase extends RoomDatabase {
    public abstract OperatorDao getOperatorDao();

    public abstract CloudAppSettingDao getCloudAppSettingDao();

    public abstract ImageGalleryDao getImageGalleryDao();

    public abstract PaymentRequestDao getPaymentRequestDao();

    public abstract RegionDao getRegionDao();

    public abstract CachedEntryDao getCircleDao();

    public abstract MenuListDao getMenuListDao();

    public abstract UserDao getUserDao();

    public abstract PaymentDao getPaymentDao();

    public static CloudDatabase instance;

    /**
     * Synchronized so concurrent first calls build only one database; later calls return the
     * cached instance and ignore the context they pass.
     */
    public static synchronized CloudDatabase getInstance(Context context){
        if(instance == null){
            // The application context is used so that the long-lived singleton does not keep an
            // Activity or other short-lived context alive.
            Context applicationContext = context.getApplicationContext();
            RoomDatabase.Builder<CloudDatabase> builder = Room.databaseBuilder(applicationContext, CloudDatabase.class, "cloud_database");
            // No migrations: a changed schema, up or down, rebuilds the database.
            builder.fallbackToDestructiveMigration();
            instance = builder.build();
        }

        return instance;
    }
}
