// Stand-in for the zcx helper framework: base of entities stored by SQLiteTable.
package com.zcx.helper.entity;

import java.io.Serializable;

public class AppEntity implements Serializable {
}
