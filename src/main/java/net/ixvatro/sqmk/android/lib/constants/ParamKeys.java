/*
 * Holds the string keys used for request parameters, JSON fields and preference names, each
 * produced by passing a fixed encoded string through jp.altevik.ndk.NdkCipher.decode. Every field
 * is static final, so each decode runs once per process when the class is initialised, and all
 * requests share the resulting values. The request classes read these keys when they build
 * parameter maps, parse server JSON and compose preference names, so the decoded text must match
 * what the server and earlier stored settings use. If decode throws, class initialisation fails,
 * and every later use of ParamKeys fails with it.
 */
package net.ixvatro.sqmk.android.lib.constants;

public
final class ParamKeys {
	/**
	 * Initialisers run in textual order, but no field depends on another, so reordering the
	 * declarations changes nothing.
	 */
	public static final String keyToken = jp.altevik.ndk.NdkCipher.decode("31A206EA4C8E5CFE6C6E7CD9252EB69E24A0F080A3EE0000001A");
	public static final String keyDeviceUuid = jp.altevik.ndk.NdkCipher.decode("980100041B4F1B58AB6982FA484400000010");
	public static final String keyLocale = jp.altevik.ndk.NdkCipher.decode("EF7230B8179BDE0AFA00031790189EB971B900000022");
	/**
	 * CheckRequest.doExecute uses this key and the next three for Build.VERSION.RELEASE,
	 * Build.MODEL, the manager's game version and its app name. keyDeviceUuid and keyLocale above
	 * carry the manager's UUID and locale in the same map.
	 */
	public static final String keyOsVersion = jp.altevik.ndk.NdkCipher.decode("FDC202310C331C732D733C1D3CD7F9600022EE8A7E8200000028");
	public static final String keyDeviceModel = jp.altevik.ndk.NdkCipher.decode("3179B1E831BF39C03FC133A7610001BA50BB3CBC539D6BFD00000022");
	public static final String keyAppVersion = jp.altevik.ndk.NdkCipher.decode("64B577BA5B8B1B9B7BAB3BBBF418AAB12DBE8E8CD000047B767D00000030");
	public static final String keyAppName = jp.altevik.ndk.NdkCipher.decode("030740A53D6A4B6A5A8A6A9A7ACA8BEA9AEA66756E6FB32EB6DCA60000000036");
	public static final String keyEndpoint = jp.altevik.ndk.NdkCipher.decode("316311CC37E738F339F29AE289F46C850003B335872E00000024");
	public static final String keyPlatform = jp.altevik.ndk.NdkCipher.decode("13BCE08E2BC04F79B39C4DFDFE8E06F925700067FD58107B457800000028");
	public static final String keyTimestamp = jp.altevik.ndk.NdkCipher.decode("89189999828C698F00017FF588A0199500000016");
	public static final String keySdkVersion = jp.altevik.ndk.NdkCipher.decode("464EC81EA4D114E19D360000147774819490C4A0EEC49BC10000002A");
	/**
	 * Carries CheckRequest's checkResult, which is either the encrypted check payload or, when the
	 * manager reports debug, the dummy signature.
	 */
	public static final String keySignature = jp.altevik.ndk.NdkCipher.decode("20D8A06E2EC62FDD30DD31C232D833D834DF4E16A060E0510000002A");
	/**
	 * In CheckRequest the value sent under this key is getBaseUrl(), not a value computed from the
	 * device.
	 */
	public static final String keyDeviceHash = jp.altevik.ndk.NdkCipher.decode("EC8FDD37F845BE57407000238DA39B43AB23BB83CAA34D4BF64300000022");
	public static final String keyUserId = jp.altevik.ndk.NdkCipher.decode("30FCFC3EFBCB01C37C4079057C000649354A444B504C4A4D14B938FE0000002E");
	public static final String keyLanguage = jp.altevik.ndk.NdkCipher.decode("EC0ECC8EE1DC27E8A0D5C8610003DCA9DDC9DEC70D9F0D8A0000002E");
	/**
	 * CheckRequest always sends the constant "1" under this key.
	 */
	public static final String keyFlag = jp.altevik.ndk.NdkCipher.decode("BA8BA1100001059106F607FA08E750C9DE4100000014");
	/**
	 * BrkSessionRequest writes the session id under this key in its local response and reads it
	 * back in parseResponse.
	 */
	public static final String keyData = jp.altevik.ndk.NdkCipher.decode("AEA4040F07FE7AFF19000E0116020D031A04F305F206EB07EC08EAD30B5ECE1AE9BD61A554BC82B1CB6200000034");
	/**
	 * BrkSessionRequest sets this to "0", while EndRequest builds its local response with -1.
	 */
	public static final String keyStatus = jp.altevik.ndk.NdkCipher.decode("9BE468D0AE3DBFBDCECAB5FC5BA0002D692D7E1D486F516D00000030");
	public static final String keyErrorCode = jp.altevik.ndk.NdkCipher.decode("56874A61900037705786379757A7A7B6A7C657D6F7E69161B000608200000020");
	public static final String keyMessage = jp.altevik.ndk.NdkCipher.decode("203028F1A33E5AC515D5D52A184A100043081673B17F0000001C");
	public static final String keyTitle = jp.altevik.ndk.NdkCipher.decode("EFD32101001883A89588A498B4F8DCC5C21500000022");
	public static final String keyCount = jp.altevik.ndk.NdkCipher.decode("89701920880DC3340001845D85321846E2BA00000018");
	public static final String keyPayload = jp.altevik.ndk.NdkCipher.decode("304B8A909B10003650F667C67646860697F6A786B636C2469BB3924D00000026");
	public static final String keyRequestBody = jp.altevik.ndk.NdkCipher.decode("734AEDB4923F8A9B41A40007D8C1D9AEDAB5DBF5DCA4DDB3DEB3DFA0E0BCE1B8E2A7AC78E172F1E37A8100000046");
	public static final String keyVersionCode = jp.altevik.ndk.NdkCipher.decode("20E64BC69E5CFE6D26755DC3E74F30003E0B8E1DBE2C3F2E032C00000028");
	public static final String keyPackage = jp.altevik.ndk.NdkCipher.decode("629402A7691B9076E1EFB7B3B000386CA87BB88A389A48AA08BBB8CB28DA48EA0B98AF9A00000028");
	public static final String keyLaunchMode = jp.altevik.ndk.NdkCipher.decode("C8315880C443C552C652C75AC853C95DCA32CB34CC30CD2F6EF472F70002C137FC42843800000042");
	public static final String keyRegion = jp.altevik.ndk.NdkCipher.decode("20D57899ADAA0001280829642A792B7F22DC96DD0000001E");
	public static final String keyBuildType = jp.altevik.ndk.NdkCipher.decode("DF9ECCFDE8EFF8DFEA5D2F70002FAF8FB8BFACC9B9DF00000020");
	public static final String keyNetwork = jp.altevik.ndk.NdkCipher.decode("202FD8CCA2EB92FAF30A431AACC35FB58020C02000000020");
	public static final String keySessionId = jp.altevik.ndk.NdkCipher.decode("9B5DFB3296036613E622FBC5DBE9DE06100003257E1500000016");
	public static final String keyRetryCount = jp.altevik.ndk.NdkCipher.decode("759FDE27CA4D34CE000273AF74C575C176D677D59728AD180000001A");
	public static final String keyTimeout = jp.altevik.ndk.NdkCipher.decode("757312700006ABC5ACB0ADA2AEBA96DCA11F566FA9D82BC1B2B100000022");
	public static final String keyUrl = jp.altevik.ndk.NdkCipher.decode("B9DDF8FDAAE4D2CD0A0002FBD5FCA0FD6BAAFFDE00000016");
	public static final String keyCookie = jp.altevik.ndk.NdkCipher.decode("64BB95D57D7D8D9D9CE2BAB0D758A6C080D0D3BD00000026");
	public static final String keyServerTime = jp.altevik.ndk.NdkCipher.decode("B91A86FB419ED1AF11BF61CCE1DD5DD938559000129177990000001A");
	public static final String keyClientId = jp.altevik.ndk.NdkCipher.decode("B9CEC8CFA2FD0001B5B8B6DAB7C8B8D2B9DBBAD55BAB4C4A0000001A");
	public static final String keyNonce = jp.altevik.ndk.NdkCipher.decode("EF3FE5F04A0002CC53CD37CE20CFA26436FC00000016");
	public static final String keyEventType = jp.altevik.ndk.NdkCipher.decode("FDD20CE3EC0FE710EB416F000109850AEE0BEE0C1F4B605D00000026");
	public static final String keyChannel = jp.altevik.ndk.NdkCipher.decode("31A461523B073C123D1C3E063F0C4007410B7C81917EF070906200000024");
	public static final String keyProductId = jp.altevik.ndk.NdkCipher.decode("13964202002B56EB60CB700B81EB91BBA1DBB005658D8F160000002A");
	public static final String keyBrand = jp.altevik.ndk.NdkCipher.decode("02020E27CB7FCCF2CDECCEE7CFF013F8F6B6200200000022");
	/**
	 * CheckRequest reads this as an int into statusCode.
	 */
	public static final String keyErrorFlag = jp.altevik.ndk.NdkCipher.decode("A9030889B1B8C0F8D188E198F01901A15F2000186648704881389951C34800000032");

	/**
	 * Read from the check response as the returned signature, and also prefixed with "__" to form
	 * the preference name under which a valid signature is stored.
	 */
	public static final String keyPayloadSignature = jp.altevik.ndk.NdkCipher.decode("3169B10F37D038C739C73ADC3BC63CC23DC5CB28C0F080E100000018");
	public static final String keyRegistration = jp.altevik.ndk.NdkCipher.decode("A9521822B502C4D2D4A2E48EB950001241C25712668272E28532B914641200000024");
	public static final String keyDeviceName = jp.altevik.ndk.NdkCipher.decode("9BFA88C2AC2100033CD33DA73EA13FB740A341AD42AA94090E3000000020");
	/**
	 * DateRequest reads the server's string under this key and passes it to setClientInfo.
	 */
	public static final String keyDateRequest = jp.altevik.ndk.NdkCipher.decode("9BB9B59E7ED6CDB6F098E0005D68DD7EAD8EED9E4DAF1426587700000030");

	public static final String keyCarrierName = jp.altevik.ndk.NdkCipher.decode("1011010B01B57DB610B71AB8F7B93FD2C9D000000014");
	public static final String keyPrefecture = jp.altevik.ndk.NdkCipher.decode("21703CC5F74C99041AB2A000269B26ADE6BD16CC66DC56ED66FDF70DC71DB6B702BD00000038");
	public static final String keySecret = jp.altevik.ndk.NdkCipher.decode("467D94A211D3EC2BCDEABCE187C59A126073C13EBDF9791026BB");


	public static final String keyHeaderName = jp.altevik.ndk.NdkCipher.decode("4649B69F45D746D547C948D0F3D256B372317BF98873F090508500000028");
	public static final String keyAction = jp.altevik.ndk.NdkCipher.decode("9BF75894AE7D4370001957D960B971B988EE91F900000022");
	public static final String keyResult = jp.altevik.ndk.NdkCipher.decode("A8BCE83EACEABE5F0001A487A5FBA6E0A7FEA8EEA9E26A0AFE7C00000032");
	public static final String keyLanguageCode = jp.altevik.ndk.NdkCipher.decode("CE220C03E2100220F2306B59DB4DD00021E5FE614F630000001A");
	public static final String keyVersionName = jp.altevik.ndk.NdkCipher.decode("BA9FED2ACEB2DD52ED32FCED5430B020E15200000012");
	public static final String keyCountry = jp.altevik.ndk.NdkCipher.decode("9B8751B4386AE87AE88B1685B95FC803B00093C8F4CD00000018");
	public static final String keyDeviceType = jp.altevik.ndk.NdkCipher.decode("13E203931F011EC5000119601A0F1B071C14D1BDD0A20000001E");
	public static final String keyOrientation = jp.altevik.ndk.NdkCipher.decode("02313E06C34073510360837134ACA0007133023600000016");
	public static final String keyLatency = jp.altevik.ndk.NdkCipher.decode("A8E2020D01E939EA4EEB52EC48ED51EE751B0AE000000026");
	public static final String keyLoginState = jp.altevik.ndk.NdkCipher.decode("DFFA89CCB7F1B85CE7F9E957FC000537A938C739BCFE437A0000001E");
	public static final String keyMaintenance = jp.altevik.ndk.NdkCipher.decode("13020002262ED639C648A6583669D679B688069803CD98A8C7C300000030");
	public static final String keyFileHash = jp.altevik.ndk.NdkCipher.decode("57C204C66C5C7C5D048902C0002C0A4C1D3C2C3C3D5C940D0B0C0000001A");
	public static final String keyMarket = jp.altevik.ndk.NdkCipher.decode("9B89BBC999A3796B000193D494A795B396A4F9D78BC30000001C");
	public static final String keyAuthor = jp.altevik.ndk.NdkCipher.decode("C99728D2D96DE98DF97E09E2F31369278DC4719CB53BCEF1BEDB4640848E9F8000AD8F3D992DA9CD8B99DA9D00000040");
	public static final String keyLocale2 = jp.altevik.ndk.NdkCipher.decode("645FD4EE66DE67C1B620000161A762DA63CCE624AD190000002A");
	public static final String keyFormat = jp.altevik.ndk.NdkCipher.decode("65A304F87AAF8AEF9BBFABD7A480001F1C0F2B6F3AAF4AAF65ABF0AF0000001E");
	/**
	 * Compared with equals against the keyData value in BrkSessionRequest; a match turns the
	 * session id into null.
	 */
	public static final String keySentinel = jp.altevik.ndk.NdkCipher.decode("A82209FDB4FFC57FD4FFE488BF0F6AE5C7A0E000B36F00000016");
}
