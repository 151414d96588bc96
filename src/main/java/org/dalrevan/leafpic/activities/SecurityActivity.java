package org.dalrevan.leafpic.activities;

import org.dalrevan.liz.ThemedActivity;

public class SecurityActivity extends ThemedActivity {
}
