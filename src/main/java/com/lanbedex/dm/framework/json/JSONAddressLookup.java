/*
 * Gson fills the private fields by reflection, and the getters only read them. Absent values take
 * Java defaults, so enabled is false, maxResults is 0 and boundingBox is null.
 */
package com.lanbedex.dm.framework.json;

/**
 * Address lookup settings of the configuration: whether predictions are offered, how many, and
 * the optional box that limits them. Filled by Gson.
 */
public class JSONAddressLookup {

    private boolean enabled;
    /**
     * No range check: zero or a negative count is passed on as received.
     */
    private int maxResults;
    private JSONBoundingBox boundingBox;

    public boolean isEnabled() {
        return enabled;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public JSONBoundingBox getBoundingBox() {
        return boundingBox;
    }

    /**
     * The area that predictions are limited to, given by its lower left and upper right corners.
     * A corner the server leaves out stays null.
     */
    public static class JSONBoundingBox {

        /**
         * The box's own switch, separate from the lookup's enabled flag; false when absent.
         */
        private boolean enabled;
        /**
         * A boxed Double rather than a double, so callers must check for null before unboxing or
         * get a NullPointerException.
         */
        private Double lowerLeftLatitude;
        private Double lowerLeftLongitude;
        private Double upperRightLatitude;
        private Double upperRightLongitude;

        public boolean isEnabled() {
            return enabled;
        }

        public Double getLowerLeftLatitude() {
            return lowerLeftLatitude;
        }

        public Double getLowerLeftLongitude() {
            return lowerLeftLongitude;
        }

        public Double getUpperRightLatitude() {
            return upperRightLatitude;
        }

        public Double getUpperRightLongitude() {
            return upperRightLongitude;
        }
    }
}
