package com.ralvario.finosdk.models;

/**
 * Data of the transaction a request belongs to.
 */
public class TxnRequestData {
}
