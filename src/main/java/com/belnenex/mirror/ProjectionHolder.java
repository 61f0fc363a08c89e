/*
 * Keeps one process-wide MediaProjection in a static field reached through static methods, plus a
 * mirroring flag on a lazily created singleton.
 */
package com.belnenex.mirror;

import android.media.projection.MediaProjection;

public class ProjectionHolder
{

    private static ProjectionHolder instance = null;
    private static MediaProjection projection;
    private boolean mirroring = false;

    public static ProjectionHolder getInstance()
    {
        if (instance == null)
        {
            // The lock is taken only while no instance exists; the second check inside it stops
            // two threads that both saw null from each creating one.
            synchronized (ProjectionHolder.class)
            {
                if (instance == null)
                {
                    instance = new ProjectionHolder();
                }
            }
        }
        return instance;
    }

    public static void setProjection(MediaProjection projection){
        ProjectionHolder.projection = projection;
    }

    public static MediaProjection getProjection(){
        return ProjectionHolder.projection;
    }

    public static boolean hasProjection(){
        return null!=ProjectionHolder.projection;
    }

    public static void stopProjection(){
        if (null!=ProjectionHolder.projection) {
            ProjectionHolder.projection.stop();
            // Cleared after stop(), so hasProjection() reports false until a new projection is
            // set.
            ProjectionHolder.projection=null;
        }
    }

    public final void setMirroring(boolean mirroring)
    {
        this.mirroring = mirroring;
    }

    public final boolean isMirroring()
    {
        return mirroring;
    }
}
