// Stand-in for the CFCA SIP cryptor's CodeException (vendor SDK, never published); the app only names it in @Throws.
package com.cfca.mobile.sipcryptor;

public class CodeException extends Exception {
}
