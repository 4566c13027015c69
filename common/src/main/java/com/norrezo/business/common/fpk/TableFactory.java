/*
 * Builds the three tables of the FPK tool. Each getter looks up a TableConfig by its key constant
 * in the UIConfig singleton, has TableBuilder create a table of the matching class and casts the
 * result to that type. Merge and split both give an FPKfileTable and differ only by config key,
 * while compare gives a CompareFPKFileTable.
 */
package com.norrezo.business.common.fpk;

import com.norrezo.found.ui.model.TableConfig;
import com.norrezo.found.ui.table.TableBuilder;

import org.eclipse.swt.widgets.Composite;

/**
 * fpk工具表格工厂。
 * 
 */
public class TableFactory {
	
	/**FPK合并*/
    public static final String MERGE_FPKFILE = "mergeFPKfile";	
    /**FPK拆分*/
    public static final String SPLIT_FPKFILE = "splitFPKfile";
    /**FPK比较*/
    public static final String COMPARE_FPK = "compareFPK";

    /**
     * Captured once when the class loads, so every getter reads the same UIConfig instance.
     */
    private static UIConfig uicfg = UIConfig.getInstance();

    public static FPKfileTable getMergeFPKfileTable(Composite container) {
        TableConfig tableCfg = uicfg.getDefinedTable(MERGE_FPKFILE);
        return (FPKfileTable)TableBuilder.createKTable(FPKfileTable.class, container, tableCfg);
    }

    public static FPKfileTable getSplitFPKfileTable(Composite container) {
        TableConfig tableCfg = uicfg.getDefinedTable(SPLIT_FPKFILE);
        return (FPKfileTable)TableBuilder.createKTable(FPKfileTable.class, container, tableCfg);
    }
    
    public static CompareFPKFileTable getCompareFPKfileTable(Composite container) {
        TableConfig tableCfg = uicfg.getDefinedTable(COMPARE_FPK);
        return (CompareFPKFileTable)TableBuilder.createKTable(CompareFPKFileTable.class, container, tableCfg);
    }
}
