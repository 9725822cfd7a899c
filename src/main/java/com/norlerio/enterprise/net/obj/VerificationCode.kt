package com.norlerio.enterprise.net.obj

/**
 * The answer to a request for an SMS code; the screens only wait for it to arrive.
 */
class VerificationCode
