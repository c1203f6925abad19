package com.ralvario.finosdk.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The transaction screen; FlowEventListener shows the reader's errors on it.
 */
public class MainTransactionActivity extends AppCompatActivity {
}
