package com.norlerio.enterprise.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Interface definition for a binary encoding/decoding scheme.
 *
 */
interface Encoder {

    /**
     * Encodes the specified segment of the input array.
     *
     * @param pArray  Array containing the data to be encoded.
     * @param pOffset Start offset in <code>pArray</code>.
     * @param pLength Number of bytes to process in <code>pArray</code>.
     * @param pOut    OutputStream used to output encoded data.
     * @return The number of bytes written to <code>pOut</code>.
     * @throws IOException Thrown when read or write access to the internal buffers fails
     *                     or when illegal input sequences are encountered.
     */
    int encode(byte[] pArray, int pOffset, int pLength, OutputStream pOut)
            throws IOException;

    /**
     * Decodes the specified segment back to binary data.
     *
     * @param pArray  Array containing the data to be decoded.
     * @param pOffset Start offset in <code>pArray</code>.
     * @param pLength Number of bytes to process in <code>pArray</code>.
     * @param pOut    OutputStream used to output decoded data.
     * @return The number of bytes written to <code>pOut</code>.
     * @throws IOException Thrown when read or write access to the internal buffers fails
     *                     or when illegal input sequences are encountered.
     */
    int decode(byte[] pArray, int pOffset, int pLength, OutputStream pOut)
            throws IOException;

    /**
     * Decodes the specified string.
     *
     * @param pString The <code>String</code> containing the data to be decoded.
     * @param pOut    OutputStream used to output decoded data.
     * @return The number of bytes written to <code>pOut</code>.
     * @throws IOException Thrown when read or write access to the internal buffers fails
     *                     or when illegal input sequences are encountered.
     */
    int decode(String pString, OutputStream pOut) throws IOException;


}
