package com.quaderia.sdk.internal.Orchideous;

/**
 * Namespace for GCM event related classes.
 */
public final class Levicorpus
{

    /**
     * The event whose ID is compared against the stored "GCM.ID" before the registered flag is
     * set.
     */
    public static final class Alohomora_2
    {

        public final String Alohomora;

        /**
         * The ID is kept as given; a null ID never equals a stored string in the comparison.
         */
        public Alohomora_2(String gcmId)
        {
            this.Alohomora = gcmId;
        }

    }

}
