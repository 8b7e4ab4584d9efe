package ir.rennovan.www;

/**
 * Helper class for defining the Androids manifest
 **/

public final class Manifest
{
    /**
     * Permission names, kept as string constants.
     */
    public static final class permission
    {
        /**
         * The full, package-qualified permission name.
         */
        public static final String C2D_MESSAGE = "ir.rennovan.www.permission.C2D_MESSAGE";

    }

}
