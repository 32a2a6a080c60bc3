// Stand-in support for AndroidKeyStoreProvider: the "AndroidKeyStore" KeyPairGenerators (RSA, EC). They
// take a KeyGenParameterSpec as Android's do, generate an ordinary key pair of the requested size with
// another installed provider, and store it in the stand-in key store under the spec's alias.
package standin.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Date;

/**
 * Generates the pair with only the alias, key size and parameter spec taken from the
 * KeyGenParameterSpec; its purposes, digests, paddings and user-authentication settings are not
 * applied or stored, unlike Android, which enforces them on every use of the key.
 */
public abstract class AndroidKeyPairGeneratorSpi extends KeyPairGeneratorSpi {

    public static final class RSA extends AndroidKeyPairGeneratorSpi {
        public RSA() {
            super("RSA");
        }
    }

    public static final class EC extends AndroidKeyPairGeneratorSpi {
        public EC() {
            super("EC");
        }
    }

    private final String algorithm;
    private KeyGenParameterSpec spec;
    private SecureRandom random;

    AndroidKeyPairGeneratorSpi(String algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public void initialize(int keysize, SecureRandom random) {
        throw new InvalidParameterException("AndroidKeyStore needs a KeyGenParameterSpec");
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("AndroidKeyStore needs a KeyGenParameterSpec");
        }
        KeyGenParameterSpec keySpec = (KeyGenParameterSpec) params;
        if (keySpec.getKeystoreAlias() == null || keySpec.getKeystoreAlias().isEmpty()) {
            throw new InvalidAlgorithmParameterException("KeyGenParameterSpec has no alias");
        }
        this.spec = keySpec;
        this.random = random != null ? random : new SecureRandom();
    }

    @Override
    public KeyPair generateKeyPair() {
        if (spec == null) {
            throw new IllegalStateException("Not initialized");
        }
        try {
            KeyPairGenerator generator = ordinaryGenerator();
            generator.initialize(parameters(), random);
            KeyPair pair = generator.generateKeyPair();
            // The certificate is made from the two keys alone, so the spec's certificate subject,
            // serial number and validity dates are not used, while Android writes them into the
            // certificate it creates.
            KeyEntries.put(spec.getKeystoreAlias(), new KeyEntries.Entry(pair.getPrivate(),
                    new SelfSignedCertificate(pair.getPublic(), pair.getPrivate()), new Date()));
            return pair;
        } catch (Exception e) {
            throw new IllegalStateException("Key pair generation failed: " + e.getMessage(), e);
        }
    }

    /**
     * The size and curve requested by the spec: RSA 2048 and EC P-256 when it names none.
     */
    private AlgorithmParameterSpec parameters() throws InvalidAlgorithmParameterException {
        AlgorithmParameterSpec given = spec.getAlgorithmParameterSpec();
        int size = spec.getKeySize();
        if ("EC".equals(algorithm)) {
            if (given instanceof ECGenParameterSpec) {
                return given;
            }
            switch (size) {
                case -1:
                case 256:
                    return new ECGenParameterSpec("secp256r1");
                case 224:
                    return new ECGenParameterSpec("secp224r1");
                case 384:
                    return new ECGenParameterSpec("secp384r1");
                case 521:
                    return new ECGenParameterSpec("secp521r1");
                default:
                    throw new InvalidAlgorithmParameterException("Unsupported EC key size: " + size);
            }
        }
        if (given instanceof RSAKeyGenParameterSpec) {
            return given;
        }
        return new RSAKeyGenParameterSpec(size == -1 ? 2048 : size, RSAKeyGenParameterSpec.F4);
    }

    /**
     * The first installed generator of this algorithm that is not this stand-in.
     */
    private KeyPairGenerator ordinaryGenerator() throws Exception {
        Provider[] providers = Security.getProviders("KeyPairGenerator." + algorithm);
        if (providers != null) {
            for (Provider provider : providers) {
                if (!AndroidKeyStoreProvider.NAME.equals(provider.getName())) {
                    return KeyPairGenerator.getInstance(algorithm, provider);
                }
            }
        }
        throw new IllegalStateException("No " + algorithm + " key pair generator installed");
    }
}
