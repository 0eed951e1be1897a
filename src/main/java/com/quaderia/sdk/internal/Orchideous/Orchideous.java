package com.quaderia.sdk.internal.Orchideous;

import com.quaderia.sdk.internal.Oppugno;

public final class Orchideous
{

    public static final class Alohomora_2
    {
    }

    /**
     * The field is public and mutable, so holders can replace the wrapped value.
     */
    public static final class Tergeo
    {

        public Oppugno Alohomora;

        public Tergeo(Oppugno oppugno)
        {
            this.Alohomora = oppugno;
        }

    }

    public static final class Flipendo
    {
    }

    /**
     * Holds the value privately with no reader in this class.
     */
    public static final class Orchideous_2
    {
        private Oppugno oppugno;

        public Orchideous_2(Oppugno oppugno)
        {
            this.oppugno = oppugno;
        }
    }

}
