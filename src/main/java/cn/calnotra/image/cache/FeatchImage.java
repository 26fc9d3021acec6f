/*
 * Describes one avatar fetch request: the user and account ids, whether it must bypass the caches,
 * and which source served it. loadFrom starts at LOADFROM_MEMORY and is overwritten by the cache
 * layers. Equality and hashing use simbaid only, so queues treat requests for the same simbaid as
 * one.
 */
package cn.calnotra.image.cache;

public class FeatchImage {

    public long userid;
    public long simbaid;
    public boolean isForce = false;

    public static final int LOADFROM_MEMORY = 1;

    public static final int LOADFROM_DATABASE = 2;

    public static final int LOADFROM_NETWORK = 3;

    public static final int LOADFROM_NETWORK_SAME = 4;

    public int loadFrom = LOADFROM_MEMORY;

    public FeatchImage(long userid) {
        this.userid = userid;
    }

    public FeatchImage(long userid, long simbaid) {
        this.userid = userid;
        this.simbaid = simbaid;
    }

    public FeatchImage(long userid, long simbaid, boolean isForce) {
        this.userid = userid;
        this.simbaid = simbaid;
        this.isForce = isForce;
    }

    /**
     * Sets simbaid only; userid stays 0.
     */
    public FeatchImage(long simbaid, boolean isForce) {
        this.simbaid = simbaid;
        this.isForce = isForce;
    }

    @Override
    public String toString() {
        return String.format("[FeatchImage] userid=%s,simbaid=%s,loadFrom=%s", userid, simbaid, getFrom());
    }

    public String getFrom() {
        // Default for any loadFrom outside 1–4, so a value of 7 prints LOADFROM_NETWORK_SAME.
        String type = "LOADFROM_NETWORK_SAME";
        switch (loadFrom) {
            case LOADFROM_MEMORY:
                type = "LOADFROM_MEMORY";
                break;
            case LOADFROM_DATABASE:
                type = "LOADFROM_DATABASE";
                break;
            case LOADFROM_NETWORK:
                type = "LOADFROM_NETWORK";
                break;
            case LOADFROM_NETWORK_SAME:
                type = "LOADFROM_NETWORK_SAME";
                break;
        }
        return type;
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o instanceof FeatchImage) {
            FeatchImage image = (FeatchImage) o;
            // Matches on simbaid, but only when the argument is not forced. a.equals(b) and
            // b.equals(a) can therefore differ. queue.contains compares against the queued entry's
            // isForce.
            if (!image.isForce && image.simbaid == this.simbaid) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit simbaid into 32 bits; equal objects share simbaid and therefore share
        // this hash.
        return (int) (simbaid ^ (simbaid >>> 32));
    }
}
