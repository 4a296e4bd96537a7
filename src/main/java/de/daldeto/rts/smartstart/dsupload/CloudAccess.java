/*
 * Signs download URLs for a CloudFront distribution with a canned policy, using the DER private
 * key, key pair id and distribution domain from CloudFrontConfig. getRelativeSignedUrl builds the
 * full https URL from a relative path, signs it through JetS3t and returns only the part after the
 * domain. The other connection settings come from the SSLAccess base.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.rts.smartstart.SmartStartErrorCodes;
import de.daldeto.rts.smartstart.SmartStartException;
import de.daldeto.rts.smartstart.properties.CloudFrontConfig;

import java.security.Security;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jets3t.service.CloudFrontService;
import org.jets3t.service.CloudFrontServiceException;

public class CloudAccess extends SSLAccess {

	private final CloudFrontConfig mCloudFrontConfig;
	private static final Log LOG = LogFactory.getLog(CloudAccess.class);
	
	
	public CloudAccess(SSLAccessConfig pConfig, CloudFrontConfig pCloudFrontConfig) {
		super(pConfig);
		mCloudFrontConfig = pCloudFrontConfig;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean requiresSignedURL() {
		// Reports false regardless of the CloudFront settings.
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getRelativeSignedUrl(String pRelativePath) throws SmartStartException {
		String prefix = "https://";
		// generates a signed URL that is valid for one day
		long period = 1000*60*60*24;
        long now = System.currentTimeMillis();
        Date dateLessThan =  new Date(now + period);
        
		// Add bouncycastle as security provider
		Security.addProvider(new BouncyCastleProvider());
				
		byte[] derPrivateKey = mCloudFrontConfig.getCloudfrontPrivateKeyDerFormat();
		String keyPairId = mCloudFrontConfig.getCloudfrontKeyPairId();
		String distributionDomain = mCloudFrontConfig.getCloudfrontDistributionDomain();
		String cloudFrontUrlPart = prefix + distributionDomain;
		String privateFileUrl = cloudFrontUrlPart + pRelativePath;
		String signedUrlCanned = null;

		try {
			signedUrlCanned = CloudFrontService.signUrlCanned(privateFileUrl, keyPairId, derPrivateKey,
					dateLessThan);
			return signedUrlCanned.replaceFirst(cloudFrontUrlPart,"");
		} catch (CloudFrontServiceException e) {
			LOG.warn("CloudFront exception occurred: " + e.getMessage());
			if (LOG.isDebugEnabled()) {
				LOG.debug(e.getStackTrace());	
			}
			// Signing failures reach callers only as SIGNED_URL_NOT_RETRIEVED; the cause is logged
			// at warn, and its stack trace only at debug.
			throw new SmartStartException(SmartStartErrorCodes.SIGNED_URL_NOT_RETRIEVED);
		}
	}
}
