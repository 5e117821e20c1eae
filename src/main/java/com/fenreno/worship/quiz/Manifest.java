/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.fenreno.worship.quiz;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fenreno.worship.quiz.permission.C2D_MESSAGE";
    }
}
