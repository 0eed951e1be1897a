package com.quaderia.sdk.internal.Orchideous;

import com.quaderia.sdk.PromotionPresentFailedReason;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public final class Flipendo
{

    public static final class Mobilicorpus
    {

        public final String Alohomora;
        public final String Orchideous;

        public final String Tergeo;

        private final WeakReference reference;

        /**
         * The reference and three strings are stored in the given order; the reference field is
         * private and has no reader here.
         */
        public Mobilicorpus(WeakReference reference, String first, String second, String third)
        {
            this.Alohomora = first;
            this.Orchideous = second;
            this.Tergeo = third;

            this.reference = reference;
        }
    }

    public static final class Flipendo_2
    {
        public final String Alohomora;

        public Flipendo_2(String value)
        {
            this.Alohomora = value;
        }
    }

    public static final class Scruge
    {

        public final String Alohomora;
        public final PromotionPresentFailedReason Orchideous;

        public Scruge(String id, PromotionPresentFailedReason reason)
        {
            this.Alohomora = id;
            this.Orchideous = reason;
        }
    }

    public static final class Locomotor_Mortis
    {
        public final String Alohomora;

        public Locomotor_Mortis(String value)
        {
            this.Alohomora = value;
        }
    }

    /**
     * The only field here is mutable and starts as null.
     */
    public static final class Reducio
    {
        public String Alohomora = null;
    }

    public static final class Oppugno
    {
        public final int Alohomora;

        public final WeakReference Tergeo;

        public final WeakReference Orchideous;

        public final String Flipendo;
        public final String Levicorpus;
        public final String Prior_Incantato;
        public final String Ennervate;

        /**
         * Shorter form: delegates with "" as the first string, so t1, t2 and t3 land in
         * Levicorpus, Prior_Incantato and Ennervate.
         */
        public Oppugno(int code, WeakReference first, WeakReference second, String t1, String t2, String t3)
        {
            this(code, first, second, "", t1, t2, t3);
        }

        /**
         * Argument order differs from field order: first goes to Tergeo, second to Orchideous, t1
         * to t4 to Flipendo, Levicorpus, Prior_Incantato and Ennervate.
         */
        public Oppugno(int code, WeakReference first, WeakReference second, String t1, String t2, String t3, String t4)
        {
            this.Alohomora = code;

            this.Orchideous = second;

            this.Flipendo = t1;
            this.Levicorpus = t2;
            this.Prior_Incantato = t3;
            this.Ennervate = t4;

            this.Tergeo = first;
        }
    }

    public static final class Aparecium
    {
        public final String Alohomora;

        /**
         * The list is private with no reader in this class, and it is kept as given.
         */
        private final List items;

        public final WeakReference Orchideous;

        public Aparecium(String name, List items, WeakReference reference)
        {
            this.Alohomora = name;
            this.items = items;

            this.Orchideous = reference;
        }
    }

    public static final class Orchideous
    {
        public final String Alohomora;

        public Orchideous(String value)
        {
            this.Alohomora = value;
        }
    }

    public static final class Pack
    {
        public final String Tergeo;

        public final int Levicorpus;
        public final String Orchideous;
        public final boolean Flipendo;

        public final WeakReference Alohomora;

        /**
         * Argument order differs from field order: name goes to Orchideous and content to Tergeo.
         */
        public Pack(WeakReference reference, int code, String name, String content,
                boolean flag)
        {
            this.Orchideous = name;
            this.Tergeo = content;
            this.Flipendo = flag;
            this.Levicorpus = code;

            this.Alohomora = reference;
        }
    }

    public static final class Prior_Incantato
    {
        public final String Alohomora;

        public Prior_Incantato(String value)
        {
            this.Alohomora = value;
        }
    }

    public static final class Sectumsempra
    {
    }

    public static final class Fidelius
    {
        public final String Alohomora;

        public Fidelius(String value)
        {
            this.Alohomora = value;
        }
    }

    public static final class Levicorpus
    {
    }

    public static final class Conjunctivitis
    {
        public final String Alohomora;

        public Conjunctivitis(String value)
        {
            this.Alohomora = value;
        }
    }

    public static final class Protego
    {

        public final String Alohomora;

        public Protego(String value)
        {
            this.Alohomora = value;
        }
    }

    public static final class Imperio
    {
        public final com.quaderia.sdk.internal.Flipendo.Alohomora.Levicorpus Alohomora;

        public Imperio(com.quaderia.sdk.internal.Flipendo.Alohomora.Levicorpus levicorpus)
        {
            this.Alohomora = levicorpus;
        }
    }

    public static final class Alohomora_2
    {
    }

    public static final class Ennervate
    {
        public final String Alohomora;

        public Ennervate(String value)
        {
            this.Alohomora = value;
        }
    }

    public static final class Silencio
    {

        public final String Alohomora;
        public final int Orchideous;
        public final String Tergeo;

        /**
         * Fields take the arguments in order: name, then code, then message.
         */
        public Silencio(String name, int code, String message)
        {
            this.Alohomora = name;
            this.Orchideous = code;
            this.Tergeo = message;
        }
    }

    public static final class Protego_Totalum
    {
        public final String Alohomora;

        public Protego_Totalum(String value)
        {
            this.Alohomora = value;
        }
    }

    public static final class Obliviate
    {
        public final JSONObject Alohomora;

        public Obliviate(JSONObject json)
        {
            this.Alohomora = json;
        }
    }

    public static final class Erecto
    {
        public final String Alohomora;

        public Erecto(String value)
        {
            this.Alohomora = value;
        }
    }

    public static final class Tergeo
    {
        public final String Alohomora;

        public Tergeo(String value)
        {
            this.Alohomora = value;
        }
    }

    public static final class Incendio
    {
        public final String Alohomora;

        public Incendio(String value)
        {
            this.Alohomora = value;
        }
    }

    public static final class Incarcerous
    {
        public final String Alohomora;

        public Incarcerous(String value)
        {
            this.Alohomora = value;
        }
    }

}
