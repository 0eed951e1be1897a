package com.quaderia.sdk.internal.Orchideous;

public final class Alohomora_2
{

    public static final class Alohomora_3
    {
    }

    public static final class Orchideous
    {
        public com.quaderia.sdk.internal.Alohomora.Tergeo Alohomora = null;

        /**
         * Stores the given value as is; it may be null.
         */
        public Orchideous(com.quaderia.sdk.internal.Alohomora.Tergeo tergeo)
        {
            this.Alohomora = tergeo;
        }
    }

    public static final class Flipendo
    {
        public com.quaderia.sdk.internal.Alohomora.Tergeo Alohomora = null;

        public Flipendo(com.quaderia.sdk.internal.Alohomora.Tergeo tergeo)
        {
            this.Alohomora = tergeo;
        }
    }

    /**
     * Holds the handler passed in; the field is private and has no reader in this class.
     */
    public static final class Tergeo
    {
        private com.quaderia.sdk.internal.Alohomora.Alohomora.Alohomora_2 handler;

        public Tergeo(com.quaderia.sdk.internal.Alohomora.Alohomora.Alohomora_2 handler)
        {
            this.handler = handler;
        }
    }

    public static final class Levicorpus
    {
    }

}
