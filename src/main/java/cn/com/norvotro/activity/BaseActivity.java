package cn.com.norvotro.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common root of the activities that are not MVP presenters.
 */
public class BaseActivity extends AppCompatActivity {
}
