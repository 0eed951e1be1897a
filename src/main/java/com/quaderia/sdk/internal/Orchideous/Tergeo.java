package com.quaderia.sdk.internal.Orchideous;

public final class Tergeo
{

    public static final class Orchideous
    {

        public com.quaderia.sdk.internal.Flipendo.Request Alohomora = null;

        public Orchideous(com.quaderia.sdk.internal.Flipendo.Request request)
        {
            this.Alohomora = request;
        }

    }

    /**
     * The count is private and has no reader in this class.
     */
    public static final class Alohomora_2
    {

        public com.quaderia.sdk.internal.Flipendo.Request Alohomora = null;
        private int count = 0;

        /**
         * The request and count are stored without checks.
         */
        public Alohomora_2(com.quaderia.sdk.internal.Flipendo.Request request, int count)
        {
            this.Alohomora = request;
            this.count = count;
        }

    }

}
