/*
 * Keeps the app's local SQLite database along with its queries for sales documents, customers,
 * items, payments, call cards, check-ins, stock transfers, daily stock and the send log. Each
 * table is declared once in TABLES as an all-TEXT column list. onCreate builds them all, create
 * and recreate build or wipe chosen tables, and onUpgrade drops and rebuilds everything. Most
 * inserts are positional: insertOrReplace takes a table's TEXT column names from its definition
 * and pairs them with the values in order. Because of that, callers' argument order and select *
 * cursor indices both depend on the column order declared here. Lookups go through query, which
 * binds arguments and turns null arguments into empty strings.
 */
package com.torbenix.torbenix;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyDBHelper extends SQLiteOpenHelper {

    /**
     * Leading my_doc columns, 64 in all. insertDocumentData fills these first, then Remark1,
     * Remark2 and DOC_TAIL.
     */
    private static final String DOC_HEAD = "DocNo,DocKey,Description,OrderType,DocStatus,DBName,Version,CustCode,CustName,CustTaxCode,CustTaxRate,CustPriceTag,CompanyName,CompanyID,Area,BranchName,BranchType,Agent,Project,DocCreateTime,DocLastEditTime,DocAmt,PrintCount,ReceiptNo,Shipper,Country,CurrencyCode,CurrencyRate,Address1,Address2,Address3,Address4,Attention,Phone1,Fax1,Latitude,Longitude,Email,DAddress1,DAddress2,DAddress3,DAddress4,DAttention,DAmount,DChequeAmt,DChequeNo,DChequeDate,DTerm,DPaymentMethod,DPhone1,DFax1,DEmail,FiveCentSetting,FiveCentRoundAdj,OneCentSetting,OneCentRoundAdj,OneCentTotalAmt,TotalExTaxAmt,ConfirmOrder,Term,LocalTaxAmt,TransNo,TotalDisc,TotalDiscAmt";
    /**
     * Last my_doc columns, placed after UDF1 to UDF29 and Remark1 to Remark30. This puts isCC at
     * select * index 123 (64 + 29 + 30).
     */
    private static final String DOC_TAIL = "isCC,UDF30,DiscTotal,DisAmtTotal";
    /**
     * First 34 my_doc_items columns, at indices 0 to 33. FragmentSummary2.ITEM_COLUMNS starts with
     * the same names.
     */
    private static final String ITEM_HEAD = "DtlDocKey,ItemCode,ItemID,Desc1,Desc2,Desc3,UOM,UnitPrice,Qty,ItemType,ItemPriceTag,Project,DiscAmt,DiscAmt1,DiscAmt2,DiscAmt3,DiscTotalAmt,Disc,Disc1,Disc2,Disc3,Seq,TaxCode,Rate,BarCode,TaxAmt,TaxRate,SubTotal,TaxInclusive,TaxIncAmt,Printable,Location,DeliveryDate,ImgPath";
    /**
     * The my_doc_items tail, starting at index 95 right after Dtl94.
     */
    private static final String ITEM_TAIL = "DtlUniKey,PckgUniKey,PckgQty,DtlUDF11,DtlUDF12,DtlUDF13,PriceEdited,DiscAmt4,DiscAmt5,Disc4,Disc5,BatchCode,BatchDesc";
    /**
     * Leading my_payment columns, shared by the table and both payment inserts, which differ only
     * in the columns that follow.
     */
    private static final String PAY_HEAD = "CustomerCode,CustomerName,CompanyID,DocNo,DocDate,Description,Description2,Area,Agent,PaymentAccount,ChequeNo,PaymentType,LocalDocAmount,UnpayAmount,ChequeDate";
    /**
     * Integer key placed before a table's TEXT columns. textColumnNames skips it, so positional
     * values start at the first TEXT column and SQLite fills in ID.
     */
    private static final String AUTO_ID = "ID INTEGER PRIMARY KEY AUTOINCREMENT, ";

    // table -> its column definitions as CREATE TABLE takes them, in the order the callers' cursor indices need
    private static final Map<String, String> TABLES = new LinkedHashMap<>();

    static {
        // unused slots (UDF*, Remark3.., Dtl*) keep the later columns at the indices the callers read
        defineTable("my_doc", textColumns(DOC_HEAD + "," + numberedColumns("UDF", 1, 29) + "," + numberedColumns("Remark", 1, 30) + "," + DOC_TAIL) + ", UNIQUE(DocKey)");
        // Dtl34 to Dtl62 and Dtl65 to Dtl94 each sit at the index of their own number. That places
        // ItemRemark1 at 63 and ItemRemark2 at 64, between the two runs.
        defineTable("my_doc_items", textColumns(ITEM_HEAD + "," + numberedColumns("Dtl", 34, 62) + ",ItemRemark1,ItemRemark2," + numberedColumns("Dtl", 65, 94) + "," + ITEM_TAIL));
        // One row per document number and company, which lets insertDocNo tell whether a number is
        // already taken.
        defineTable("my_docno_checker", textColumns("DocNo,DocType,CompanyID") + ", UNIQUE(DocNo, CompanyID)");
        defineTable("my_customer", textColumns("Code,Name,Name2,Area,Agent,CreditTerm,CreditLimit,Outstanding,TaxCode,TaxRate,CompanyID,Email,PriceTag,IsExceed,RegNo,GSTNo,Rmk,BankAcc,Status,FirstTimeSend,TodayVisit,Overdue,OverdueAmt,CurrencyCode"));
        defineTable("my_customer_details", textColumns("Code,BranchType,BranchName,Address1,Address2,Address3,Address4,Attention,Phone1,Phone2,Fax1,Fax2,Email,CompanyID"));
        // No unique constraint here, so each insert adds another history row.
        defineTable("my_customer_history", textColumns("ID,Code,ItemCode,Price,Docdate,Qty,UOM,Agent,Docno,CompanyID,LastDisc,History_ID"));
        defineTable("tblInfoCurrency", textColumns("CompanyID,CurrencyCode,CurrencyWord,CurrencyWord2,CurrencySymbol,CurrencyRate"));
        defineTable("my_item_list", textColumns("ID,Code,Desc1,Desc2,Rmk1,Rmk2,BalQty,TaxCode,TaxRate,IGroup,Category,CompanyID,UploadDate,CreatedDate,ModifyDate,Status,Barcode,BaseUOM,imgPath"));
        defineTable("my_item_price", textColumns("Code,UOM,MinPrice,MaxPrice,Price,CompanyID,Rate,Cost,MinCost,MaxCost,Isbase,UDF_1,SalesUOM"));
        defineTable("my_item_batch", textColumns("Code,Desc,ItemCode,CompID,ExpDate,ManuDate,Rmk1,Rmk2,Qty"));
        defineTable("my_item_group", textColumns("Code,Descp,CompanyID,ModifyDate"));
        defineTable("my_item_category", textColumns("Code,Descp,CompanyID,ModifyDate"));
        defineTable("my_item_price_rule", textColumns("ID,Rules,Active,Seq"));
        defineTable("my_item_group_bundle", textColumns("ID,Name,BasedOn,CompanyID,Item,term"));
        defineTable("tblItemPriceTag", textColumns("Code,CustNo,Seq,PriceTag,UOM,QTY,Price,Discount,DateFrom,DateTo,CompanyId"));
        // One row per company; a later insert with the same CompanyID replaces it.
        defineTable("tblCompany", textColumns("CompanyID,CompanyName,RegNo,Address1,Address2,Address3,Address4,Phone,Fax,Website,GSTNo,FiveCentRounding,OneRounding,NoDecimal,TaxInclusive,CreditControl,OverdueControl,EditAddress,DiscType,FocDisplay,PriceRule,QtyDisplay,RefPriceDisplay,PRuleEditPrice,GSTValid,TaxRate,DefaultTaxCode,TypeOfAccounting,isStandardTax,AutoCheckIn,CustomDocNo,SstValid,CallCardDetail,CNItemRMandatory,FlexiItemRemark,ExtraItemDisc,cn_option,pm_option,pm_exactAmt,CreditMeaning,CompanyName2,LogoImgPath,CompCheckSQLTerms,CompReferHistoryDisc,CompBillCustAddss") + ", UNIQUE(CompanyID)");
        // One row per salesman code and company.
        defineTable("tblSalesman", textColumns("Code,CompanyID,EditPrice,EditDisc,DiscountControl,position,location,TaxInclusiveOption,EditIButton,EditLocation,OrderType,Active,ID,FOCBlock,MINIMUMPRICE,PaymentType,BalQtyCheck,UDF_1,numOrderPendingLimit,discByOrder,discByOrderItem,cnCancel,ivCancel,pmCancel,SmCalCardTransferSO,ShowBalQty,showMinPrice,SmAddNewCCN,SmCheckInType,SmShowZeroPriceInCN,SmCheckInTakePhoto,SmHidePriceInCN,SmShowRmk1AsPrice,SmShowRmk1,SmShowItemDesc2InPreviewPDF,SmCalCardBranches,SmEditPackage,SmShowItemDiscountPackage,ShowCost,UDF_2,has_dashboard,has_negative_qty,SmShowItemDtlRemark,EditPriceModule,MultiLocation,HidePrice,calculator_lock,SmPaymentFirstKO") + ", UNIQUE(Code, CompanyID)");
        // tblDocFormat has no unique key, so insertDocFormatData adds a row on every call.
        defineTable("tblDocFormat", textColumns("DocType,DocHeader,Digit,NextNumber,CompanyID,SalesID,itemGroupBundleID,ID"));
        defineTable("tblAgent", textColumns("Code,CompanyID,Descp"));
        defineTable("tblBankAcc", textColumns("Code,Descp,CompanyID,Type"));
        defineTable("tblLocation", textColumns("LocationCode,CompanyID,Descp"));
        defineTable("tblStockItemLocation", textColumns("Code,UOM,BalQty,Location,CompanyID,UOMRatio"));
        defineTable("tblTax", textColumns("Code,CompanyID,Descp"));
        defineTable("tblTerm", textColumns("Code,CompanyID,Descp,TermType,TermDay,TermMonth,LastUpdateDateTime,UploadStatus"));
        defineTable("tblSyncInfo", textColumns("Id,Module,SubModule,CompanyID,SyncDate,Type,Status,LastSyncDate") + ", UNIQUE(Id)");
        defineTable("tblAccountModule", textColumns("Id,Module,Access"));
        // Ranges for the order discount. FragmentSummary2 reads DiscMin, DiscMax and DiscPercent
        // at indices 1 to 3.
        defineTable("tblAddDiscount", textColumns("ID,DiscMin,DiscMax,DiscPercent,DiscAmt,CompanyID"));
        defineTable("tblKnockOff", textColumns("id,DocDate,Code,Type,CompanyID,DocNo,UploadStatus,DueDate,UpdatedDate,oriAmt,outstanding"));
        defineTable("tblCNKnockOff", textColumns("id,CompanyID,DocNo,DocDate,Code,Name,Type,DocAmt,UnappliedAmt,UploadStatus,UpdatedDate,CurrencyCode,CurrencyRate"));
        // getAllCNKO groups rows by UniqueKey, summing KOAmt and joining the KnockOffIV values.
        defineTable("tblCNKO", textColumns("UniqueKey,DocNo,DocStatus,DocDate,CompanyID,CNDocNo,KnockOffIV,IVDocAmt,IVOutstandingAmt,KOAmt,isAccountingCreate,Cancelled,CreateDate,CustCode,CustName,Agent,Remark1,Remark2,CurrencyCode,CurrencyRate"));
        defineTable("aging_report", textColumns("id,DocDate,Code,Type,CustomerName,SixMonthAbove,FiveMonth,FourthMonth,ThreeMonth,TwoMonth,OneMonth,CompanyID,DocNo,Agent,PDC,UploadStatus,PDCDate"));
        defineTable("tblOutstandingSO", textColumns("id,CompanyID,DocNo,Code,Name,DocDate,ItemCode,UOM,SoQty,TransferQty,OutstandingQty,OutstandingAmt,LastUploadDateTime,UploadStatus,itemDescription,agentcode"));
        defineTable("udf_hdr", textColumns("ID,Caption,Type,Length,D_Value,Require_Field,Seq"));
        defineTable("udf_dtl", textColumns("ID,Udf_ID,Company_ID,Description,D_Value,D_Enable,Seq"));
        defineTable("tblStockItemPackage", textColumns("id,package_code,description,description2,CompanyID,limit_qty,open_qty,current_year_purchase_qty,current_year_sold_qty,start_date,end_date,user_uom,barcode,total_price,type,active,created_at,created_by,updated_at,updated_by"));
        defineTable("tblStockItemPackageDtl", textColumns("id,package_code,item_code,description,description2,uom,price,discount,quantity,subtotal,type,FOC,CompanyID,Seq"));
        defineTable("tblPromotionPackage", textColumns("package_id,created_at,package_name,package_desc,package_remark,status,package_promotion_start_date,package_promotion_end_date,company_id"));
        defineTable("tblPromotionPackageDtl", textColumns("id,package_id,menu_no,menu_name,menu_type,menu_price_rule,menu_qty_rule,item_code,item_desc,item_uom,item_original_price,item_discount_percentage,item_discount_fixed,item_subtotal_price,item_qty,company_id,CompanyName,menu_limit,item_rate,item_qty_brought,item_seq,foc_item_topup_link"));
        // CardHdr's ID is generated. insertCCHdr returns it, and it is passed to insertCCDtl as
        // the lines' FromID.
        defineTable("CardHdr", AUTO_ID + textColumns("UniqueKey,CardNo,CustCode,CustName1,CustName2,CompID,TotalCount,TotalBalQty,TotalOdrQty,CreatedAt,SentAt,UserName,Agent,Remark1,Remark2,Remark3,Remark4,Version,Status,Longitude,Latitude,Branch,isEdit"));
        defineTable("CardDtl", AUTO_ID + textColumns("FromID,FromCardNo,Code,Desc1,Desc2,Desc3,UOM,Rate,UnitPrice,Discount,StoreBalQty,StoreQty,RackBalQty,RackQty,TaxCode,TaxRate,Project,Location,Seq,BarCode,Type,Remark1,Remark2,Remark3,Remark4,DtlUniKey,ImgPath,StkGroup,StkCategory,BatchCount"));
        defineTable("tblCheckIn", AUTO_ID + textColumns("CustomerCode,CustomerName,CompanyID,Agent,chkInDocNo,chkInDocStatus,LocationName,Address,rmkOne,rmkTwo,rmkThree,rmkFour,rmkFive,imgNameOne,imgNameTwo,imgNameThree,imgNameFour,imgNameFive,imgOneDate,imgTwoDate,imgThreeDate,imgFourDate,imgFiveDate,CreateDate,SentDate,chkInDocKey,Latitude,Longitude,chkOutDate,chkOutLatitude,chkOutLongitude"));
        // UNIQUE(DocNo): the payment inserts skip a number that is already present instead of
        // replacing it.
        defineTable("my_payment", textColumns(PAY_HEAD + ",DocStatus,CurrencyCode,CurrencyRate,PMFromType") + ", UNIQUE(DocNo)");
        defineTable("my_payment_details", textColumns("DocType,PayingDocNo,DocNo,DocDate,DocAmount,Outstanding,Pay,Status,PMFromType"));
        defineTable("tblStockTransfer", AUTO_ID + textColumns("DocKey,CompanyID,STNo,RefSTNo,STDate,PostDate,CustCode,CustName,Description,IsCancel,Amt,LocAmt,Reason,ApproveStatus,ApproveBy,Remark,PrintCount,DeviceVersion,UserName,Location,CreatedBy,CreatedAt"));
        defineTable("tblStockTransferDtl", textColumns("STNo,Seq,ItemCode,ItemGroup,Project,FromLocation,ToLocation,Desc1,Desc2,Desc3,UOM,Qty,Rate,UnitCost,UnitPrice,Disc,TaxCode,TaxRate,TaxAmt,LocalTaxAmt,TaxInclusive,Amt,LocalAmt,Printable,Remark1,Remark2,Remark3,Remark4,TransferUOM,TransferQty,IsCancel,ImgPath,DtlUniKey"));
        defineTable("tblStockVanDailyHdr", textColumns("ID,DeviceVersion,Status,Date,Location,agent,CompanyID"));
        // TotalIn/TotalSales are kept by triggers (see create); select * must end at FOC so Available lands on index 9
        defineTable("tblDailyStockReport", textColumns("ItemCode,Date,CompanyID,Open,TotalIn,Warehouse,TotalSales,Sales,FOC") + ", UNIQUE(ItemCode, Date, CompanyID)");
        defineTable("tblDailyStockTemp", textColumns("ItemCode,UOM,OpenQty,InQty,ReturnQty,Sales,AvailableQty"));
        defineTable("tempOpeningStock", textColumns("ItemCode,UOM,CompanyID,OpeningQty,TransferQty,Rate"));
        defineTable("tblLog", textColumns("CompanyID,DocNo,RequestDate,InvokeAt,Status,Info,ConnectionType"));
        // a check-in and each of its photos are queued under the check-in's doc key
        defineTable("tblWaitingDoc", textColumns("DocKey,DocType,JsonData,PhotoName") + ", UNIQUE(DocKey, DocType, PhotoName)");
        // One stored JSON per document key, replaced on each save.
        defineTable("tblDocJSON", textColumns("DocKey,Json") + ", UNIQUE(DocKey)");
    }

    private final Context context;

    public MyDBHelper(Context context) {
        // Version 1. Raising it would run onUpgrade, which erases all local data.
        super(context, "SalesHero.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds every table in TABLES, in definition order, along with the daily stock triggers.
        create(db, TABLES.keySet().toArray(new String[0]));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every known table before recreating them, so all local rows are lost on a version
        // change.
        for (String table : TABLES.keySet()) db.execSQL("DROP TABLE IF EXISTS " + table);
        onCreate(db);
    }

    // ---------- private helpers ----------

    private static void defineTable(String table, String definition) {
        // LinkedHashMap keeps tables in declaration order for onCreate. A repeated name would
        // replace the earlier definition.
        TABLES.put(table, definition);
    }

    // "A,B" -> "A TEXT, B TEXT"
    private static String textColumns(String names) {
        // Names must not contain spaces, because split keeps any whitespace after a comma as part
        // of the name.
        return String.join(" TEXT, ", names.split(",")) + " TEXT";
    }

    private static String numberedColumns(String prefix, int from, int to) {
        StringBuilder b = new StringBuilder();
        // For example, ("UDF", 1, 3) gives "UDF1,UDF2,UDF3", while from greater than to gives an
        // empty string.
        for (int i = from; i <= to; i++) b.append(i > from ? "," : "").append(prefix).append(i);
        return b.toString();
    }

    // the table's TEXT columns, in order (the AUTO_ID column and constraints left out)
    private static String[] textColumnNames(String table) {
        List<String> names = new ArrayList<>();
        // Only names followed by " TEXT" match, so AUTO_ID's INTEGER column and the UNIQUE clauses
        // drop out. The definition is parsed again on every call.
        Matcher column = Pattern.compile("(\\w+) TEXT").matcher(TABLES.get(table));
        while (column.find()) names.add(column.group(1));
        return names.toArray(new String[0]);
    }

    private static void create(SQLiteDatabase db, String... tables) {
        for (String table : tables) {
            // IF NOT EXISTS leaves an older table as it was, even if its definition here has
            // gained columns. existsColumnInTable is how such columns get added.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + TABLES.get(table) + ")");
            // tblDailyStockReport gets two triggers, trgDailyStockINSERT and trgDailyStockUPDATE,
            // named from the first six letters of each event. They recompute TotalIn as Open plus
            // Warehouse and TotalSales as Sales plus FOC, treating NULL as 0, so Open 10 and
            // Warehouse 5 give 15. The update trigger fires only on changes to those four inputs,
            // so its own write to the totals does not set it off again.
            if (table.equals("tblDailyStockReport")) for (String on : new String[]{"INSERT", "UPDATE OF Open, Warehouse, Sales, FOC"})
                db.execSQL("CREATE TRIGGER IF NOT EXISTS trgDailyStock" + on.substring(0, 6) + " AFTER " + on + " ON tblDailyStockReport BEGIN UPDATE tblDailyStockReport SET TotalIn = ifnull(Open, 0) + ifnull(Warehouse, 0), TotalSales = ifnull(Sales, 0) + ifnull(FOC, 0) WHERE rowid = NEW.rowid; END");
        }
    }

    private void create(String... tables) {
        // Opens the writable database, creating or upgrading it first if needed.
        create(getWritableDatabase(), tables);
    }

    private void recreate(String... tables) {
        SQLiteDatabase db = getWritableDatabase();
        // Dropping first empties the tables and applies the current definitions.
        for (String table : tables) db.execSQL("DROP TABLE IF EXISTS " + table);
        create(db, tables);
    }

    private Cursor query(String sql, String... args) {
        // Android cannot bind a null string argument, so nulls become empty strings. As a result,
        // a null lookup matches empty-text cells, never NULL ones. The caller's array is changed
        // in place.
        for (int i = 0; i < args.length; i++) if (args[i] == null) args[i] = "";
        return getReadableDatabase().rawQuery(sql, args);
    }

    private void execute(String sql, Object... args) {
        // Arguments are bound as objects, so a null here is stored as SQL NULL.
        getWritableDatabase().execSQL(sql, args);
    }

    private static ContentValues contentValues(String[] columns, String... values) {
        ContentValues row = new ContentValues();
        // Pairs column i with value i. Fewer values leave the remaining columns out of the row,
        // and more values than columns throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) row.put(columns[i], values[i]);
        return row;
    }

    private long insert(String table, int conflict, String[] columns, String... values) {
        // Returns the new row ID, or -1 when CONFLICT_IGNORE skipped a duplicate or the insert
        // failed.
        return getWritableDatabase().insertWithOnConflict(table, null, contentValues(columns, values), conflict);
    }

    // values in table column order (leading columns); a row with the same unique key is replaced
    private long insertOrReplace(String table, String... values) {
        // CONFLICT_REPLACE only acts on a unique or key clash, so on tables declared without one
        // every call adds a row.
        return insert(table, SQLiteDatabase.CONFLICT_REPLACE, textColumnNames(table), values);
    }

    private long insertOrReplaceColumns(String table, String columns, String... values) {
        // For tables whose column order differs from the argument order. The columns are named
        // explicitly as a comma-separated list.
        return insert(table, SQLiteDatabase.CONFLICT_REPLACE, columns.split(","), values);
    }

    private static String sort(String key, String order) {
        // Key and order are pasted into the SQL, not bound, so they must be a column name and asc
        // or desc.
        return " order by " + key + " " + order;
    }

    private static String lastVisit(int days) {
        // Finds the latest check-in for the customer within the last N days; with days 0 or less
        // the column is the literal null. CreateDate is compared as text against date('now', '-N
        // days'), so it must begin with a yyyy-MM-dd date.
        return days > 0 ? "(select max(k.CreateDate) from tblCheckIn k where k.CustomerCode = c.Code and k.CompanyID = c.CompanyID and k.CreateDate >= date('now', 'localtime', '-" + days + " days'))" : "null";
    }

    private Cursor customers(String where, String order, int lastVisitFreq, String... args) {
        // Adds LastVisitDate after the customer's own columns. The table alias c is required by
        // the lastVisit subquery.
        return query("select c.*, " + lastVisit(lastVisitFreq) + " as LastVisitDate from my_customer c where " + where + order, args);
    }

    private Cursor aging(String companyID, String agent, String key, String order) {
        // One row per customer code. The left join keeps aging rows whose customer is missing from
        // my_customer, with a null Name2.
        String sql = "select a.Code, a.CustomerName, c.Name2 from aging_report a left join my_customer c on c.Code = a.Code and c.CompanyID = a.CompanyID where a.CompanyID = ?";
        String by = sort(key.equals("Docdate") ? "min(a.DocDate)" : "a." + key, order); // a customer's date: its oldest document
        // A null agent lists the customers of every agent.
        return agent == null ? query(sql + " group by a.Code" + by, companyID) : query(sql + " and a.Agent = ? group by a.Code" + by, companyID, agent);
    }

    private Cursor items(String priceTagJoin, String key, String order, String companyID, String group, String category, String groupBundleGroup, String... tagArgs) {
        List<String> a = new ArrayList<>();
        // Arguments follow placeholder order. The price-tag join's placeholders come before the
        // WHERE clause, so tagArgs go first, then company, group and category.
        for (String s : tagArgs) a.add(s);
        a.add(companyID);
        String where = " where a.CompanyID = ?";
        // An empty group or category means no filter on that field.
        if (!group.isEmpty()) { where += " and a.IGroup = ?"; a.add(group); }
        if (!category.isEmpty()) { where += " and a.Category = ?"; a.add(category); }
        // The bundle's group list is pasted into IN ( ) as is, so it must already be a valid SQL
        // list, such as quoted codes separated by commas.
        if (groupBundleGroup != null && !groupBundleGroup.trim().isEmpty()) where += " and a.IGroup in (" + groupBundleGroup + ")";
        // Returns one row per item and UOM price; items with no my_item_price row drop out of the
        // inner join. OrderBalQty totals the item's outstanding sales-order quantity and is null
        // when there is none. Ties on the sort key are ordered by code, with the base UOM row
        // first.
        return query("select a.*, (select sum(o.OutstandingQty) from tblOutstandingSO o where o.ItemCode = a.Code and o.CompanyID = a.CompanyID) as OrderBalQty, b.*" + (priceTagJoin.isEmpty() ? "" : ", t.*")
                + " from my_item_list a join my_item_price b on b.Code = a.Code and b.CompanyID = a.CompanyID" + priceTagJoin + where + sort("a." + key, order) + ", a.Code, trim(b.Isbase) desc", a.toArray(new String[0]));
    }

    private String logStatus(String column, String value, String companyID) {
        // Takes the latest entry by InvokeAt, with rowid breaking ties. A Status ending in T reads
        // "Sent " plus InvokeAt, any other status "Fail " plus InvokeAt, and no entry gives an
        // empty string.
        try (Cursor c = query("select Status, InvokeAt from tblLog where " + column + " = ? and CompanyID = ? order by InvokeAt desc, rowid desc limit 1", value, companyID)) {
            return c.moveToFirst() ? (c.getString(0) != null && c.getString(0).endsWith("T") ? "Sent " : "Fail ") + c.getString(1) : "";
        }
    }

    // ---------- schema ----------

    public boolean existsColumn(String table, String column) {
        // Column 1 of table_info is the column name, and the match ignores case. A missing table
        // yields no rows, so the result is false.
        try (Cursor c = query("PRAGMA table_info(" + table + ")")) {
            while (c.moveToNext()) if (column.equalsIgnoreCase(c.getString(1))) return true;
        }
        return false;
    }

    // adds the column to an older table that lacks it
    public boolean existsColumnInTable(String table, String column) {
        // Returns true if the column was already there; false means it has just been added as
        // TEXT. The ALTER fails if the table itself is absent.
        if (existsColumn(table, column)) return true;
        execute("ALTER TABLE " + table + " ADD COLUMN " + column + " TEXT");
        return false;
    }

    public void alterCheckInTableColumnName() {
        // Creates the table first so the column check has a table to alter.
        create("tblCheckIn");
        existsColumnInTable("tblCheckIn", "chkInDocStatus");
    }

    /**
     * These three pass caller-built SQL straight through with nothing bound, so the caller is
     * responsible for any quoting.
     */
    public Cursor checkTableExist(String sql) { return query(sql); }

    public Cursor returnAnySQLQuery(String sql) { return query(sql); }

    public void runAnySQLQuery(String sql) { execute(sql); }

    /**
     * whereClause is appended after the table name, so it must start with WHERE, or be empty to
     * clear the whole table.
     */
    public void deleteTableDataFromDB(String table, String whereClause) { execute("DELETE FROM " + table + " " + whereClause); }

    public Cursor getSingleRowData(String table, String keyColumn, String keyValue, String companyID) {
        // Table and key column are pasted into the SQL, and the table must have a CompanyID
        // column.
        return query("select * from " + table + " where " + keyColumn + " = ? and CompanyID = ?", keyValue, companyID);
    }

    /**
     * Each of these creates missing tables only and keeps the rows of tables that already exist.
     */
    public void createAddDiscountTableIfNotExists() { create("tblAddDiscount"); }
    public void createAgentTableIfNotExists() { create("tblAgent"); }
    public void createBankAccTableIfNotExists() { create("tblBankAcc"); }
    public void createCheckInDatabaseIfNotExists() { create("tblCheckIn"); }
    public void createCompanyTableIfNotExists() { create("tblCompany"); }
    public void createDailyStockReportTableIfNotExists() { create("tblDailyStockReport"); }
    public void createLocationTableIfNotExists() { create("tblLocation", "tblStockItemLocation"); }
    public void createLogTableIfNotExists() { create("tblLog"); }
    public void createSalesmanTableIfNotExists() { create("tblSalesman"); }
    public void createStockTransferTableIfNotExists() { create("tblStockTransfer", "tblStockTransferDtl"); }
    public void createStockVanDailyHdrIfNotExists() { create("tblStockVanDailyHdr"); }
    public void createSyncTableIfNotExists() { create("tblSyncInfo"); }
    public void createTaxTableIfNotExists() { create("tblTax"); }
    public void createTblItemPriceTagIfNotExists() { create("tblItemPriceTag"); }
    public void createTermTableIfNotExists() { create("tblTerm"); }

    /**
     * Each of these drops and rebuilds its tables, deleting all their rows and applying the
     * current definitions.
     */
    public void deleteAndRecreateAccountModuleDatabase() { recreate("tblAccountModule"); }
    public void deleteAndRecreateAddDiscountTableDatabase() { recreate("tblAddDiscount"); }
    public void deleteAndRecreateAgingReportDatabase() { recreate("aging_report"); }
    public void deleteAndRecreateCreditNoteKnockOffDatabase() { recreate("tblCNKnockOff"); }
    public void deleteAndRecreateCustomerDatabase() { recreate("my_customer", "my_customer_details", "my_customer_history", "tblInfoCurrency"); }
    public void deleteAndRecreateDailyStockTempTable() { recreate("tblDailyStockTemp"); }
    public void deleteAndRecreateItemDatabase() { recreate("my_item_list", "my_item_price", "my_item_batch", "my_item_group", "my_item_category", "my_item_price_rule", "my_item_group_bundle"); }
    public void deleteAndRecreateKnockOffDatabase() { recreate("tblKnockOff"); }
    public void deleteAndRecreateMultiCompanyDatabase() { recreate("tblCompany", "tblSalesman", "tblDocFormat", "tblAgent", "tblBankAcc", "tblLocation", "tblTax", "tblTerm"); }
    public void deleteAndRecreateOpeningStockTempTable() { recreate("tempOpeningStock"); }
    public void deleteAndRecreateOutstandingSOIfNotExists() { recreate("tblOutstandingSO"); }
    public void deleteAndRecreateStockItemPackageIfNotExists() { recreate("tblStockItemPackage", "tblStockItemPackageDtl"); }
    public void deleteAndRecreateStockPromotionPackageIfNotExists() { recreate("tblPromotionPackage", "tblPromotionPackageDtl"); }
    public void deleteAndRecreateSyncTableDatabase() { recreate("tblSyncInfo"); }
    public void deleteAndRecreateUdf() { recreate("udf_hdr", "udf_dtl"); }

    // ---------- sales documents (my_doc, my_doc_items, my_docno_checker) ----------

    public boolean insertDocNo(String docNo, String docType, String companyID) {
        // Records a document number for a company. False means the pair was already recorded,
        // because the unique key together with CONFLICT_IGNORE skips the insert.
        return insert("my_docno_checker", SQLiteDatabase.CONFLICT_IGNORE, textColumnNames("my_docno_checker"), docNo, docType, companyID) != -1;
    }

    public void insertDocumentData(String... v) {
        // Values come in the order DOC_HEAD, Remark1, Remark2, DOC_TAIL. A second save under the
        // same DocKey replaces the row, so any column not passed becomes NULL.
        insertOrReplaceColumns("my_doc", DOC_HEAD + ",Remark1,Remark2," + DOC_TAIL, v);
    }

    public void insertDocumentItemData(String... v) {
        // Values come in the order ITEM_HEAD, ItemRemark1, ItemRemark2, ITEM_TAIL. With no unique
        // key, each call adds a line.
        insertOrReplaceColumns("my_doc_items", ITEM_HEAD + ",ItemRemark1,ItemRemark2," + ITEM_TAIL, v);
    }

    public Cursor getAllDocumentData() { return query("select * from my_doc"); }

    public Cursor getAllDocumentDataByDescription(String description, String key, String order, String companyID) {
        return query("select * from my_doc where Description = ? and CompanyID = ?" + sort(key, order), description, companyID);
    }

    public Cursor getAllDocumentDataByDocKey(String docKey) { return query("select * from my_doc where DocKey = ?", docKey); }
    /**
     * <> 'Draft' also excludes rows whose DocStatus is NULL, since a comparison with NULL is never
     * true.
     */
    public Cursor getAllSentDocumentDataByDocKey(String docKey) { return query("select * from my_doc where DocKey = ? and DocStatus <> 'Draft'", docKey); }
    public Cursor getSentDocumentDataByDocKey(String docKey) { return query("select * from my_doc where DocKey = ? and DocStatus = 'Sent'", docKey); }
    public Cursor getDraftDocumentDataByDocKey(String docKey) { return query("select * from my_doc where DocKey = ? and DocStatus = 'Draft'", docKey); }
    public Cursor getDraftDocumentDataByDocNo(String docNo) { return query("select * from my_doc where DocNo = ? and DocStatus = 'Draft'", docNo); }
    public Cursor getAllMyDocByDocNo(String docNo) { return query("select * from my_doc where DocNo = ?", docNo); }
    public Cursor getDocKeyDocumentDataByDocNo(String docNo, String companyID) { return query("select * from my_doc where DocNo = ? and CompanyID = ?", docNo, companyID); }
    /**
     * DocStatus text is sorted in descending order, so for a key holding both, "Sent" comes before
     * "Draft".
     */
    public Cursor getDocNoDocumentDataByDocKey_DocStatus_Desc(String docKey) { return query("select * from my_doc where DocKey = ? order by DocStatus desc", docKey); }

    public void updateDocumentAmount(String docKey, String docAmt) { execute("update my_doc set DocAmt = ? where DocKey = ?", docAmt, docKey); }
    public void updateDocumentDocNo(String docKey, String docNo) { execute("update my_doc set DocNo = ? where DocKey = ?", docNo, docKey); }
    public void updateDocumentStatus(String docKey, String status) { execute("update my_doc set DocStatus = ? where DocKey = ?", status, docKey); }
    public void deleteDocumentByDocKey(String docKey) { execute("delete from my_doc where DocKey = ?", docKey); }
    public void deleteDocumentByDocNo(String docNo) { execute("delete from my_doc where DocNo = ?", docNo); }

    public Cursor getDocumentItemDataByDocKey(String docKey) { return query("select * from my_doc_items where DtlDocKey = ?", docKey); }
    public Cursor getDocumentItemDataByDocKeyAndItemCode(String docKey, String itemCode) { return query("select * from my_doc_items where DtlDocKey = ? and ItemCode = ?", docKey, itemCode); }
    /**
     * ifnull gives 0 when the document has no line for the item. SQLite sums the Qty text as
     * numbers.
     */
    public Cursor getSumBalQtyByDtlDocKey(String docKey, String itemCode) { return query("select ifnull(sum(Qty), 0) from my_doc_items where DtlDocKey = ? and ItemCode = ?", docKey, itemCode); }
    /**
     * The column name is pasted in, and the value is written to that column on every line of the
     * document.
     */
    public void updateOneDocumentItem(String docKey, String column, String value) { execute("update my_doc_items set " + column + " = ? where DtlDocKey = ?", value, docKey); }
    public void deleteDocumentItemsByDocKey(String docKey) { execute("delete from my_doc_items where DtlDocKey = ?", docKey); }
    /**
     * Leaves FOC lines and package lines in place. ifnull lets a NULL ItemType or PckgUniKey count
     * as a plain line.
     */
    public void deleteDocumentItemsByDocKeyAndItemCode(String docKey, String itemCode) { execute("delete from my_doc_items where DtlDocKey = ? and ItemCode = ? and ifnull(ItemType, '') <> 'FOC' and ifnull(PckgUniKey, '') = ''", docKey, itemCode); }
    /**
     * Removes every line of the item, FOC and package lines included.
     */
    public void deleteDocumentItemsByDocKeyAndItemCode2(String docKey, String itemCode) { execute("delete from my_doc_items where DtlDocKey = ? and ItemCode = ?", docKey, itemCode); }
    public void deleteFOCDocumentItemsByDocKeyAndItemCode(String docKey, String itemCode) { execute("delete from my_doc_items where DtlDocKey = ? and ItemCode = ? and ItemType = 'FOC'", docKey, itemCode); }

    // invoices of the day: item code and quantity sold in base units (Qty x UOM rate)
    public Cursor getAllSoldItemCode(String date, String companyID) {
        // The first ten characters of DocCreateTime must equal date, such as a yyyy-MM-dd string.
        // Cancelled invoices and rows with a NULL DocStatus are left out.
        return query("select distinct i.ItemCode from my_doc_items i join my_doc d on d.DocNo = i.DtlDocKey where d.Description = 'Invoice' and d.DocStatus <> 'Cancel' and substr(d.DocCreateTime, 1, 10) = ? and d.CompanyID = ?", date, companyID);
    }

    public Cursor getAllSoldQty(String date, String companyID, String itemCode, String itemType) {
        // An empty or NULL Rate counts as 1, so 2 units at rate 12 add 24, and 3 units with no
        // rate add 3.
        return query("select i.ItemCode, sum(i.Qty * ifnull(nullif(i.Rate, ''), 1)) from my_doc_items i join my_doc d on d.DocNo = i.DtlDocKey where d.Description = 'Invoice' and d.DocStatus <> 'Cancel' and substr(d.DocCreateTime, 1, 10) = ? and d.CompanyID = ? and i.ItemCode = ? and i.ItemType = ? group by i.ItemCode", date, companyID, itemCode, itemType);
    }

    // ---------- document numbering (tblDocFormat) ----------

    public void insertDocFormatData(String docType, String docHeader, String digit, String nextNumber, String companyID, String salesID, String itemGroupBundleID, String id) {
        // Positional values in tblDocFormat column order. The table has no unique key, so repeated
        // calls add rows.
        insertOrReplace("tblDocFormat", docType, docHeader, digit, nextNumber, companyID, salesID, itemGroupBundleID, id);
    }

    public Cursor getDocFormatTableDatabyCompanyID(String companyID) { return query("select * from tblDocFormat where CompanyID = ?", companyID); }
    /**
     * Stores the next number for one document header of one company.
     */
    public void updateDocFormatTablebyCompanyID(String companyID, String docHeader, String number) { execute("update tblDocFormat set NextNumber = ? where CompanyID = ? and DocHeader = ?", number, companyID, docHeader); }

    public Cursor getGroupBundleDocNo(String bundleName, String companyID) {
        // Finds the number format linked to a group bundle by name, through the bundle's ID.
        return query("select f.* from tblDocFormat f join my_item_group_bundle g on g.ID = f.itemGroupBundleID where g.Name = ? and f.CompanyID = ?", bundleName, companyID);
    }

    // gives back the number taken for a group-bundle document that was never saved
    public void updateGroupBundleDocFormat(String docHeader) { execute("update tblDocFormat set NextNumber = NextNumber - 1 where DocHeader = ?", docHeader); }

    /**
     * group by Name gives one row per bundle name.
     */
    public Cursor getGroupBundleCategory() { return query("select * from my_item_group_bundle group by Name order by Name"); }

    public String getGroupBundleGroup(String bundleName) {
        try (Cursor c = query("select Item from my_item_group_bundle where Name = ?", bundleName)) {
            // Returns the first Item text of the bundle, or an empty string when the bundle or its
            // Item is missing. items() and the history stock list paste this text into IN ( ).
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        }
    }

    // ---------- customers ----------

    public void insertCustomerData(String... v) { insertOrReplace("my_customer", v); }
    /**
     * None of the three customer tables has a unique key, so each call adds a row. Values follow
     * the table's column order.
     */
    public void insertCustomerDetailsData(String... v) { insertOrReplace("my_customer_details", v); }
    public void insertCustomerHistoryData(String... v) { insertOrReplace("my_customer_history", v); }

    public Cursor getAllCustomerData(String key, String order, String companyID, int lastVisitFreq) {
        // lastVisitFreq is the look-back period in days for LastVisitDate; 0 leaves it null.
        return customers("c.CompanyID = ?", sort("c." + key, order), lastVisitFreq, companyID);
    }

    public Cursor getCustomersbyKnockOff(String companyID, String key, String order) {
        // Customers with at least one knock-off row in their own company. No visit lookup is done.
        return customers("c.CompanyID = ? and c.Code in (select Code from tblKnockOff where CompanyID = c.CompanyID)", sort("c." + key, order), 0, companyID);
    }

    public Cursor getAllCustomerDataByCode(String code, String companyID) { return query("select * from my_customer where Code = ? and CompanyID = ?", code, companyID); }
    public Cursor getAllCustomerDataByName(String name, String companyID) { return query("select * from my_customer where Name = ? and CompanyID = ?", name, companyID); }
    /**
     * Draft customers of every company.
     */
    public Cursor getAllDraftCustomerData() { return query("select * from my_customer where Status = 'Draft'"); }
    public Cursor getCustomerCurrencyCode(String code, String companyID) { return query("select CurrencyCode from my_customer where Code = ? and CompanyID = ?", code, companyID); }
    public void updateCustomerStatus(String code, String status, String firstTimeSend, String companyID) { execute("update my_customer set Status = ?, FirstTimeSend = ? where Code = ? and CompanyID = ?", status, firstTimeSend, code, companyID); }
    public void deleteCustomer(String column, String value) { execute("delete from my_customer where " + column + " = ?", value); }
    public void deleteCustomerDetails(String column, String value) { execute("delete from my_customer_details where " + column + " = ?", value); }

    public Cursor getAllCustomerDetailsDataByCode(String code, String companyID) { return query("select * from my_customer_details where Code = ? and CompanyID = ?", code, companyID); }
    public Cursor getAllCustomerDetailAddress(String companyID, String code, String branchType) { return query("select * from my_customer_details where CompanyID = ? and Code = ? and BranchType = ?", companyID, code, branchType); }

    public Cursor getCustomerHeaderDetailByCode(String code, String companyID) {
        // The address comes from the BranchType 'B' detail row. A customer without one is still
        // returned with null address fields, and a customer with several gets one row per detail.
        return query("select c.Name, d.Address1, d.Address2, d.Address3, d.Address4, c.GSTNo, d.Phone1 from my_customer c left join my_customer_details d on d.Code = c.Code and d.CompanyID = c.CompanyID and d.BranchType = 'B' where c.Code = ? and c.CompanyID = ?", code, companyID);
    }

    public Cursor getAllCustomerHistoryDataByCustomerAndItemCode(String code, String itemCode, String uom, String companyID) {
        // Newest first, ordered by Docdate text.
        return query("select * from my_customer_history where Code = ? and ItemCode = ? and UOM = ? and CompanyID = ? order by Docdate desc", code, itemCode, uom, companyID);
    }

    public Cursor getAllCustomerHistoryDataByCustomerCode(String code, String key, String order, String companyID) {
        // The sort key refers to my_customer columns through the c. prefix.
        return query("select h.* from my_customer_history h join my_customer c on c.Code = h.Code and c.CompanyID = h.CompanyID where h.Code = ? and h.CompanyID = ?" + sort("c." + key, order), code, companyID);
    }

    // one row per item and UOM: the latest purchase
    public Cursor getAllCustomerHistoryStockListDataByCustomerCode(String code, String companyID, String key, String order, String groupBundleGroup) {
        // With a lone max(), SQLite takes the other selected columns from the row holding that
        // max. So h.* is the latest purchase of each item and UOM, and the max itself is appended
        // as the last column.
        return query("select h.*, max(h.Docdate) from my_customer_history h join my_item_list i on i.Code = h.ItemCode and i.CompanyID = h.CompanyID where h.Code = ? and h.CompanyID = ?"
                + (groupBundleGroup != null && !groupBundleGroup.trim().isEmpty() ? " and i.IGroup in (" + groupBundleGroup + ")" : "") + " group by h.ItemCode, h.UOM" + sort("i." + key, order), code, companyID);
    }

    public Cursor getCustomerHistorybyCustomers(String companyID, String key, String order) {
        // Only customers that have at least one history row.
        return query("select c.Code, c.Name, c.Name2 from my_customer c where c.CompanyID = ? and exists (select 1 from my_customer_history h where h.Code = c.Code and h.CompanyID = c.CompanyID)" + sort("c." + key, order), companyID);
    }

    public Cursor getInfoCurrencyCompany(String companyID) { return query("select * from tblInfoCurrency where CompanyID = ?", companyID); }
    public Cursor getAllInfoCurrency(String companyID, String currencyCode) { return query("select * from tblInfoCurrency where CompanyID = ? and CurrencyCode = ?", companyID, currencyCode); }
    public Cursor getCurrencySymbol(String companyID, String currencyCode) { return query("select CurrencySymbol from tblInfoCurrency where CompanyID = ? and CurrencyCode = ?", companyID, currencyCode); }

    // ---------- items ----------

    public Cursor getAllItemListData(String key, String order, String companyID, String group, String category, String groupBundleGroup) {
        // Item list without price-tag filtering; see items for the row shape and argument order.
        return items("", key, order, companyID, group, category, groupBundleGroup);
    }

    public Cursor getAllItemListDataByPriceTag(String customerCode, String priceTag, String key, String order, String companyID, String group, String category, String groupBundleGroup) {
        // Only item and UOM rows with an entry for this tag survive the join, where CustNo equals
        // the customer or is empty. priceTag and then customerCode fill the join's two
        // placeholders in that order.
        return items(" join tblItemPriceTag t on t.Code = a.Code and t.UOM = b.UOM and t.CompanyId = a.CompanyID and t.PriceTag = ? and (t.CustNo = ? or t.CustNo = '')", key, order, companyID, group, category, groupBundleGroup, priceTag, customerCode);
    }

    public Cursor getItemDatabyCode(String code, String companyID) { return query("select * from my_item_list where Code = ? and CompanyID = ?", code, companyID); }
    /**
     * Runs the same query as getItemDatabyCode.
     */
    public Cursor getBalQtyByItemCode(String code, String companyID) { return query("select * from my_item_list where Code = ? and CompanyID = ?", code, companyID); }

    /**
     * Sets imgPath by item code alone, using the dataItem's Code and imgPath.
     */
    public void updateItemImgPathByCode(DataItem dataItem) { execute("update my_item_list set imgPath = ? where Code = ?", dataItem.imgPath, dataItem.Code); }

    /**
     * These three tables have no unique key, so each call adds a row.
     */
    public void insertItemGroupData(String code, String descp, String companyID, String modifyDate) { insertOrReplace("my_item_group", code, descp, companyID, modifyDate); }
    public void insertItemCategoryData(String code, String descp, String companyID, String modifyDate) { insertOrReplace("my_item_category", code, descp, companyID, modifyDate); }
    public void insertItemPriceRuleData(String id, String rules, String active, String seq) { insertOrReplace("my_item_price_rule", id, rules, active, seq); }
    public Cursor getAllItemGroupData(String companyID) { return query("select * from my_item_group where CompanyID = ? order by Descp", companyID); }
    public Cursor getAllItemCategoryData(String companyID) { return query("select * from my_item_category where CompanyID = ? order by Descp", companyID); }
    /**
     * Casting Seq to an integer makes "10" sort after "9".
     */
    public Cursor getAllItemPriceRuleData() { return query("select * from my_item_price_rule order by cast(Seq as integer)"); }

    /**
     * Smallest UOM rate first, compared as a number.
     */
    public Cursor getAllItemPriceDataByCode(String code, String companyID) { return query("select * from my_item_price where Code = ? and CompanyID = ? order by cast(Rate as real)", code, companyID); }
    public Cursor getAllItemPriceDataByCodeAndUOM(String code, String uom, String companyID) { return query("select * from my_item_price where Code = ? and UOM = ? and CompanyID = ?", code, uom, companyID); }
    public Cursor getAllItemPricingbySalesUOM(String code, String companyID) { return query("select * from my_item_price where Code = ? and CompanyID = ? and SalesUOM = '1'", code, companyID); }
    /**
     * trim lets padded Isbase values such as " 1" match.
     */
    public Cursor getBaseItemPriceByItemCode(String code, String companyID) { return query("select * from my_item_price where Code = ? and CompanyID = ? and trim(Isbase) = '1'", code, companyID); }
    /**
     * Returns the row with the smallest rate, regardless of Isbase.
     */
    public Cursor getBaseItemPriceByItemCode2(String code, String companyID) { return query("select * from my_item_price where Code = ? and CompanyID = ? order by cast(Rate as real) limit 1", code, companyID); }
    public Cursor getUdfPrice(String code, String uom, String companyID) { return query("select UDF_1 from my_item_price where Code = ? and UOM = ? and CompanyID = ?", code, uom, companyID); }

    // rowid first: 0 ID, then the 11 columns of tblItemPriceTag
    public Cursor getAllItemPriceTagData(String customerCode, String priceTag, String companyID) {
        // A CustNo of '' is a tag entry for every customer. Selecting rowid as ID lines the
        // columns up with the DataItemPriceTag constructor.
        return query("select rowid as ID, * from tblItemPriceTag where CompanyId = ? and PriceTag = ? and (CustNo = ? or CustNo = '')", companyID, priceTag, customerCode);
    }

    public List<DataItemBatch> getItemBatch(String itemCode, String companyID) {
        List<DataItemBatch> list = new ArrayList<>();
        // my_item_batch names its company column CompID. Columns 0 to 8 go to DataItemBatch in
        // table order, and an empty list means the item has no batches.
        try (Cursor c = query("select * from my_item_batch where ItemCode = ? and CompID = ?", itemCode, companyID)) {
            while (c.moveToNext()) list.add(new DataItemBatch(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8)));
        }
        return list;
    }

    // package line + item remark 1, image path, UOM rate and tax code/rate (the DataStockItemPackageDtl constructor order)
    public Cursor getStockItemPackageDetail(String packageCode, String companyID) {
        // Left joins keep package lines whose item or UOM price row is missing, with nulls in
        // those five columns. Lines are sorted by numeric Seq.
        return query("select d.*, i.Rmk1, i.imgPath, p.Rate, i.TaxCode, i.TaxRate from tblStockItemPackageDtl d left join my_item_list i on i.Code = d.item_code and i.CompanyID = d.CompanyID left join my_item_price p on p.Code = d.item_code and p.UOM = d.uom and p.CompanyID = d.CompanyID where d.package_code = ? and d.CompanyID = ? order by cast(d.Seq as integer)", packageCode, companyID);
    }

    /**
     * tblAddDiscount has no unique key, so each call adds another range.
     */
    public void insertAddDiscountTableData(String id, String discMin, String discMax, String discPercent, String discAmt, String companyID) { insertOrReplace("tblAddDiscount", id, discMin, discMax, discPercent, discAmt, companyID); }
    /**
     * There is no ORDER BY, so where ranges overlap, the first row returned decides the order
     * discount.
     */
    public Cursor getDiscountTable(String companyID) { return query("select * from tblAddDiscount where CompanyID = ?", companyID); }

    // ---------- company, salesman, master tables ----------

    public void insertCompanyData(String... v) { insertOrReplace("tblCompany", v); }
    /**
     * Salesman rows are replaced on the same Code and CompanyID, and company rows on the same
     * CompanyID.
     */
    public void insertSalesmenData(String... v) { insertOrReplace("tblSalesman", v); }
    public Cursor getAllCompanyTableData() { return query("select * from tblCompany"); }
    public Cursor getCompanyTableDatabyCompanyID(String companyID) { return query("select * from tblCompany where CompanyID = ?", companyID); }
    public Cursor getSalesmanDatabyCompanyID(String companyID) { return query("select * from tblSalesman where CompanyID = ?", companyID); }

    /**
     * Columns are named because the table order is Code, CompanyID, Descp, while the arguments
     * arrive as code, description, company. Locations and taxes below work the same way.
     */
    public void insertAgentData(String code, String descp, String companyID) { insertOrReplaceColumns("tblAgent", "Code,Descp,CompanyID", code, descp, companyID); }
    /**
     * Bank accounts match their table order, so plain positional values work.
     */
    public void insertBankAccData(String code, String descp, String companyID, String type) { insertOrReplace("tblBankAcc", code, descp, companyID, type); }
    public void insertLocationData(String code, String descp, String companyID) { insertOrReplaceColumns("tblLocation", "LocationCode,Descp,CompanyID", code, descp, companyID); }
    public void insertTaxData(String code, String descp, String companyID) { insertOrReplaceColumns("tblTax", "Code,Descp,CompanyID", code, descp, companyID); }
    /**
     * tblTerm has no unique key, so each call adds a row.
     */
    public void insertTermData(String... v) { insertOrReplace("tblTerm", v); }
    public Cursor getAgentTableDatabyCompanyID(String companyID) { return query("select * from tblAgent where CompanyID = ?", companyID); }
    public Cursor getBankTableDatabyCompanyID(String companyID) { return query("select * from tblBankAcc where CompanyID = ?", companyID); }
    public Cursor getLocationTableDatabyCompanyID(String companyID) { return query("select * from tblLocation where CompanyID = ?", companyID); }
    public Cursor getTaxTableDatabyCompanyID(String companyID) { return query("select * from tblTax where CompanyID = ?", companyID); }
    public Cursor getTermTableDatabyCompanyID(String companyID) { return query("select * from tblTerm where CompanyID = ?", companyID); }

    /**
     * Rows are replaced by Id.
     */
    public void insertSyncTableData(String... v) { insertOrReplace("tblSyncInfo", v); }
    /**
     * Item-related sync entries, ordered by LastSyncDate text with the oldest first.
     */
    public Cursor getSyncItemData() { return query("select * from tblSyncInfo where Module like '%Item%' order by LastSyncDate"); }
    public void insertAccountModuleData(String id, String module, String access) { insertOrReplace("tblAccountModule", id, module, access); }

    /**
     * Joins each UDF header with its detail rows, ordered by the numeric Seq of the header and
     * then of the detail.
     */
    public Cursor getUDFHeader() { return query("select * from udf_hdr h join udf_dtl d on d.Udf_ID = h.ID order by cast(h.Seq as integer), cast(d.Seq as integer)"); }

    // ---------- knock-off, credit note knock-off, aging report, outstanding SO ----------

    public void insertKnockOffTableData(String... v) { insertOrReplace("tblKnockOff", v); }
    public void deleteKnockOffInvoice(String code, String companyID) { execute("delete from tblKnockOff where Code = ? and CompanyID = ?", code, companyID); }

    // one row per knocked-off invoice; 20 = total knock-off amount, 21 = invoices knocked off
    public Cursor getAllCNKO(String key, String order, String companyID) {
        // Grouping by UniqueKey sums KOAmt to two decimals, so 10 and 5.5 give "15.50". The
        // KnockOffIV values are joined with commas.
        return query("select *, printf('%.2f', sum(KOAmt)), group_concat(KnockOffIV) from tblCNKO where CompanyID = ? group by UniqueKey" + sort(key, order), companyID);
    }

    /**
     * One row per draft credit-note knock-off.
     */
    public Cursor getAllDraftCNKO() { return query("select * from tblCNKO where DocStatus = 'Draft' group by UniqueKey"); }

    /**
     * Distinct agents present in the aging data, in alphabetical order.
     */
    public Cursor getAgentByCompanyID(String companyID) { return query("select distinct Agent from aging_report where CompanyID = ? order by Agent", companyID); }
    /**
     * Oldest document first, ordered by DocDate text.
     */
    public Cursor getAgingReportByCode(String code, String companyID) { return query("select * from aging_report where Code = ? and CompanyID = ? order by DocDate", code, companyID); }
    public void deleteAgingReportOneCust(String code, String companyID) { execute("delete from aging_report where Code = ? and CompanyID = ?", code, companyID); }
    /**
     * This and the next two pass a null agent, so customers of every agent are listed. The DocDate
     * variants differ only in the key that callers pass.
     */
    public Cursor getAgingReportbyCustomers_forSorting(String companyID, String key, String order) { return aging(companyID, null, key, order); }
    public Cursor getAgingReportbyCustomers_forSortingDocDate(String companyID, String key, String order) { return aging(companyID, null, key, order); }
    public Cursor getAgingReportbyAgents_forSorting(String companyID, String key, String order) { return aging(companyID, null, key, order); }
    public Cursor getAgingReportbyCustomers_forSorting_withAgent(String companyID, String agent, String key, String order) { return aging(companyID, agent, key, order); }
    public Cursor getAgingReportbyCustomers_forSortingDocDate_withAgent(String companyID, String agent, String key, String order) { return aging(companyID, agent, key, order); }

    public Cursor getOutstandingSOByCode(String code, String companyID) { return query("select * from tblOutstandingSO where Code = ? and CompanyID = ?", code, companyID); }

    public Cursor getOutstandingSObyCustomers(String companyID) {
        // One row per customer with outstanding orders, sorted by the name held in
        // tblOutstandingSO.
        return query("select o.Code, o.Name, c.Name2 from tblOutstandingSO o left join my_customer c on c.Code = o.Code and c.CompanyID = o.CompanyID where o.CompanyID = ? group by o.Code order by o.Name", companyID);
    }

    // ---------- payments (my_payment, my_payment_details) ----------

    // a payment made from an invoice goes out with it; one from the payment module stays a draft until sent
    public boolean insertPaymentDocumentData(String... v) {
        // v[17] is PMFromType: "IV" stores the payment as Sent, and any other value stores it as
        // Draft. v needs at least 18 values; any after those are ignored.
        String[] row = {v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17], "IV".equals(v[17]) ? "Sent" : "Draft"};
        // UNIQUE(DocNo) with CONFLICT_IGNORE: returns false and keeps the old row when the number
        // already exists.
        return insert("my_payment", SQLiteDatabase.CONFLICT_IGNORE, (PAY_HEAD + ",CurrencyCode,CurrencyRate,PMFromType,DocStatus").split(","), row) != -1;
    }

    public boolean insertPaymentDocumentDataIVDraft(String... v) {
        // The caller supplies all 19 values, with DocStatus placed before PMFromType.
        return insert("my_payment", SQLiteDatabase.CONFLICT_IGNORE, (PAY_HEAD + ",CurrencyCode,CurrencyRate,DocStatus,PMFromType").split(","), v) != -1;
    }

    /**
     * Detail rows have no unique key, so each call adds one.
     */
    public void insertPaymentDetailData(String... v) { insertOrReplace("my_payment_details", v); }

    public Cursor getAllPaymentDocByPMDocKey(String docNo, String companyID) { return query("select * from my_payment where DocNo = ? and CompanyID = ?", docNo, companyID); }
    public Cursor getPreviewPaymentDocByPMDocKey(String docNo, String companyID) { return query("select * from my_payment where DocNo = ? and CompanyID = ?", docNo, companyID); }
    public Cursor getSentPaymentDocByPMDocKey(String docNo, String companyID) { return query("select * from my_payment where DocNo = ? and CompanyID = ? and DocStatus = 'Sent'", docNo, companyID); }
    public Cursor getPaymentDocCancelByPMDocKe(String docNo) { return query("select * from my_payment where DocNo = ?", docNo); }
    public Cursor getPaymentDocumentDataByStatusAndNo(String docNo, String companyID, String status) { return query("select * from my_payment where DocNo = ? and CompanyID = ? and DocStatus = ?", docNo, companyID, status); }
    public Cursor getAllPaymentDocumentDataByDescription(String key, String order, String companyID) { return query("select * from my_payment where CompanyID = ?" + sort(key, order), companyID); }
    public Cursor getAllDraftPaymentData() { return query("select * from my_payment where DocStatus = 'Draft'"); }

    // 0 receipt no, 1 payment type, 2 invoice, 3 paid, 4 date, 5 remark, 6 total, 7 unapplied, 8 status, 9 cheque no, 10 cheque date
    public Cursor getAllSentPaymentDocByPMDocKey(String docNo, String companyID) {
        // One row per detail line, with drafts excluded. Column 11 adds the currency code.
        return query("select h.DocNo, h.PaymentType, d.DocNo, d.Pay, h.DocDate, h.Description, h.LocalDocAmount, h.UnpayAmount, h.DocStatus, h.ChequeNo, h.ChequeDate, h.CurrencyCode from my_payment h join my_payment_details d on d.PayingDocNo = h.DocNo where h.DocNo = ? and h.CompanyID = ? and h.DocStatus <> 'Draft'", docNo, companyID);
    }

    public void updatePaymentDoc(String docNo, String description, String description2, String paymentAccount, String chequeNo, String paymentType, String localDocAmount, String unpayAmount, String chequeDate, String companyID) {
        execute("update my_payment set Description = ?, Description2 = ?, PaymentAccount = ?, ChequeNo = ?, PaymentType = ?, LocalDocAmount = ?, UnpayAmount = ?, ChequeDate = ? where DocNo = ? and CompanyID = ?", description, description2, paymentAccount, chequeNo, paymentType, localDocAmount, unpayAmount, chequeDate, docNo, companyID);
    }

    /**
     * Status moves, here and in the next three methods: Draft to Sent, any status to Cancel,
     * everything except Cancel to Sent on resend, and Sent alone to Cancel.
     */
    public void updateDraftPaymentToSent(String docNo, String companyID) { execute("update my_payment set DocStatus = 'Sent' where DocNo = ? and CompanyID = ? and DocStatus = 'Draft'", docNo, companyID); }
    public void updateDraftPaymentToCancel(String docNo, String companyID) { execute("update my_payment set DocStatus = 'Cancel' where DocNo = ? and CompanyID = ?", docNo, companyID); }
    public void updateResentPaymentDocToSent(String docNo) { execute("update my_payment set DocStatus = 'Sent' where DocNo = ? and DocStatus <> 'Cancel'", docNo); }
    public void updateSentPaymentDocToCancel(String docNo) { execute("update my_payment set DocStatus = 'Cancel' where DocNo = ? and DocStatus = 'Sent'", docNo); }
    public void deletePaymentHeaderByPMDocKey(String docNo) { execute("delete from my_payment where DocNo = ?", docNo); }
    /**
     * Removes the header only while it is still a draft.
     */
    public void deletePaymentHeaderKnockOffByPMDocKey(String docNo) { execute("delete from my_payment where DocNo = ? and DocStatus = 'Draft'", docNo); }

    public Cursor getAllPaymentDetailByInvoiceDocKey(String invoiceDocNo) { return query("select * from my_payment_details where DocNo = ?", invoiceDocNo); }
    public Cursor getAllPaymentDetailByPMInvoiceDocKey(String paymentDocNo, String invoiceDocNo) { return query("select * from my_payment_details where PayingDocNo = ? and DocNo = ?", paymentDocNo, invoiceDocNo); }
    public Cursor getAllPaymentDetailDataByDocKey(String paymentDocNo) { return query("select * from my_payment_details where PayingDocNo = ?", paymentDocNo); }
    public Cursor getAllPaymentDetailDataByDocKey(String paymentDocNo, String status) { return query("select * from my_payment_details where PayingDocNo = ? and Status = ?", paymentDocNo, status); }
    public Cursor getInvoiceDocKeyFromPaymentDetailData(String paymentDocNo) { return query("select DocNo from my_payment_details where PayingDocNo = ?", paymentDocNo); }
    /**
     * Total paid against an invoice, or 0 when nothing has been paid. Cancelled detail rows and
     * NULL statuses are left out.
     */
    public Cursor getSumofPay(String invoiceDocNo) { return query("select ifnull(sum(Pay), 0) from my_payment_details where DocNo = ? and Status <> 'Cancel'", invoiceDocNo); }

    /**
     * Detail statuses follow the same transitions as the header methods above.
     */
    public void updateDraftPaymentDetailToSent(String paymentDocNo) { execute("update my_payment_details set Status = 'Sent' where PayingDocNo = ? and Status = 'Draft'", paymentDocNo); }
    public void updateResendPaymentDetailToSent(String paymentDocNo) { execute("update my_payment_details set Status = 'Sent' where PayingDocNo = ? and Status <> 'Cancel'", paymentDocNo); }
    public void updateSentPaymentDetailToCancel(String paymentDocNo) { execute("update my_payment_details set Status = 'Cancel' where PayingDocNo = ? and Status = 'Sent'", paymentDocNo); }
    public void deletePaymentDetailByPMDocKey(String paymentDocNo) { execute("delete from my_payment_details where PayingDocNo = ?", paymentDocNo); }
    public void deleteAllPaymentDtlByDocKey(String paymentDocNo) { execute("delete from my_payment_details where PayingDocNo = ?", paymentDocNo); }
    public void deletePaymentDetailByPMDocKeyAndIVDocKey(String paymentDocNo, String invoiceDocNo) { execute("delete from my_payment_details where PayingDocNo = ? and DocNo = ?", paymentDocNo, invoiceDocNo); }
    public void deletePaymentDetailKnockOffByPMDocKeyAndIVDocKey(String paymentDocNo, String invoiceDocNo) { execute("delete from my_payment_details where PayingDocNo = ? and DocNo = ? and Status = 'Draft'", paymentDocNo, invoiceDocNo); }

    // ---------- call cards (CardHdr, CardDtl) ----------

    public long insertCCHdr(DataCallCardHdr h) {
        // CardHdr begins with the generated ID, so the values start at UniqueKey. Returns the new
        // ID, or -1 on failure.
        return insertOrReplace("CardHdr", h.getUniqueKey(), h.getCardNo(), h.getCustCode(), h.getCustName1(), h.getCustName2(), h.getCompanyID(), h.getTotalCount(), h.getTotalBalQty(), h.getTotalOdrQty(), h.getCreatedAt(), h.getSentAt(), h.getUserName(), h.getAgent(),
                h.getRemark1(), h.getRemark2(), h.getRemark3(), h.getRemark4(), h.getVersion(), h.getStatus(), h.getLongitude(), h.getLatitude(), h.getBranch(), h.getIsEdit());
    }

    public void insertCCDtl(DataCallCardDtl d, String hdrID) {
        // hdrID fills FromID, the first TEXT column of CardDtl.
        insertOrReplace("CardDtl", hdrID, d.getFromCardNo(), d.getCode(), d.getDesc1(), d.getDesc2(), d.getDesc3(), d.getUOM(), d.getRate(), d.getUnitPrice(), d.getDiscount(), d.getStoreBalQty(), d.getStoreQty(), d.getRackBalQty(), d.getRackQty(), d.getTaxCode(), d.getTaxRate(),
                d.getProject(), d.getLocation(), d.getSeq(), d.getBarCode(), d.getType(), d.getRemark1(), d.getRemark2(), d.getRemark3(), d.getRemark4(), d.getDtlUniKey(), d.getImgPath(), d.getStkGroup(), d.getStkCategory(), d.getBatchCount());
    }

    /**
     * CardHdr names its company column CompID.
     */
    public Cursor getAllCallCardDocument(String key, String order, String companyID) { return query("select * from CardHdr where CompID = ?" + sort(key, order), companyID); }
    /**
     * Lines in numeric Seq order.
     */
    public Cursor getCallCardDtl(String cardNo) { return query("select * from CardDtl where FromCardNo = ? order by cast(Seq as integer)", cardNo); }

    // store balance / store order of the customer's latest call cards for one item
    public Cursor getCallCardHistory(String customerCode, String itemCode, String uom, String limit) {
        // Date is the first ten characters of CreatedAt. The newest cards come first, up to limit
        // rows.
        return query("select d.StoreBalQty as CurrentQty, d.StoreQty as OrderQty, substr(h.CreatedAt, 1, 10) as Date from CardDtl d join CardHdr h on h.CardNo = d.FromCardNo where h.CustCode = ? and d.Code = ? and d.UOM = ? order by h.CreatedAt desc limit ?", customerCode, itemCode, uom, limit);
    }

    // ---------- check-in (tblCheckIn) ----------

    public void insertCheckInData(String... v) { insertOrReplace("tblCheckIn", v); }
    /**
     * Ordered by CreateDate text in the given direction.
     */
    public Cursor getCheckInData(String order, String companyID) { return query("select * from tblCheckIn where CompanyID = ?" + sort("CreateDate", order), companyID); }
    public Cursor getCheckInDataByDocKey(String docKey, String companyID) { return query("select * from tblCheckIn where chkInDocKey = ? and CompanyID = ?", docKey, companyID); }
    public Cursor getCheckInDataByDocNo(String docNo, String companyID) { return query("select * from tblCheckIn where chkInDocNo = ? and CompanyID = ?", docNo, companyID); }
    public void updateCheckInDataStatusByDocKey(String docKey, String status) { execute("update tblCheckIn set chkInDocStatus = ? where chkInDocKey = ?", status, docKey); }
    public void deleteCheckInDataByDocNo(String docNo) { execute("delete from tblCheckIn where chkInDocNo = ?", docNo); }
    // the check-in row that has no check-out yet
    public void deleteDraftCheckInDataByDocNo(String docNo) { execute("delete from tblCheckIn where chkInDocNo = ? and ifnull(chkOutDate, '') = ''", docNo); }

    // ---------- stock transfer ----------

    public void insertStockTransferData(String... v) { insertOrReplace("tblStockTransfer", v); }
    public void insertStockTransferDetailData(String... v) { insertOrReplace("tblStockTransferDtl", v); }
    public Cursor getAllStockTransferDocument(String key, String order, String companyID) { return query("select * from tblStockTransfer where CompanyID = ?" + sort(key, order), companyID); }
    public Cursor getAllStockTransferDocumentByDocKey(String docKey, String companyID) { return query("select * from tblStockTransfer where DocKey = ? and CompanyID = ?", docKey, companyID); }
    /**
     * Updates the status of every transfer that has this number.
     */
    public void updateStockTransferStatus(String status, String stNo) { execute("update tblStockTransfer set ApproveStatus = ? where STNo = ?", status, stNo); }
    public void deleteStockTransferDocumentByDocKey(String docKey) { execute("delete from tblStockTransfer where DocKey = ?", docKey); }
    public void deleteStockTransferDocumentBySTNo(String stNo) { execute("delete from tblStockTransfer where STNo = ?", stNo); }

    /**
     * Lines in numeric Seq order.
     */
    public Cursor getDocumentStockTransferDetailBySTNo(String stNo) { return query("select * from tblStockTransferDtl where STNo = ? order by cast(Seq as integer)", stNo); }
    public Cursor getDocumentSTDtlByDocKey(String docKey) { return query("select * from tblStockTransferDtl where STNo = ?", docKey); }
    public void updateStockTransferDetailSeq(String dtlUniKey, String seq) { execute("update tblStockTransferDtl set Seq = ? where DtlUniKey = ?", seq, dtlUniKey); }
    public void deleteStockTransferDetailByDtlUniKey(String dtlUniKey) { execute("delete from tblStockTransferDtl where DtlUniKey = ?", dtlUniKey); }
    public void deleteStockTransferDetailBySTNo(String stNo) { execute("delete from tblStockTransferDtl where STNo = ?", stNo); }

    public void updateStockTransferDetail(DataStockTransferDetail s) {
        // Rewrites every column of the line found by DtlUniKey. textColumnNames supplies the names
        // by position, so the 33 getters must stay in tblStockTransferDtl column order.
        getWritableDatabase().update("tblStockTransferDtl", contentValues(textColumnNames("tblStockTransferDtl"), s.getSTNo(), s.getSeq(), s.getItemCode(), s.getItemGroup(), s.getProject(), s.getFromLocation(), s.getToLocation(), s.getDesc1(), s.getDesc2(), s.getDesc3(), s.getUOM(), s.getQty(), s.getRate(), s.getUnitCost(),
                s.getUnitPrice(), s.getDisc(), s.getTaxCode(), s.getTaxRate(), s.getTaxAmt(), s.getLocalTaxAmt(), s.getTaxInclusive(), s.getAmt(), s.getLocalAmt(), s.getPrintable(), s.getRemark1(), s.getRemark2(), s.getRemark3(), s.getRemark4(), s.getTransferUOM(), s.getTransferQty(),
                s.getIsCancel(), s.getImgPath(), s.getDtlUniKey()), "DtlUniKey = ?", new String[]{s.getDtlUniKey()});
    }

    // ---------- daily stock (van sales) ----------

    public void insertStockVanDailyHdr(String id, String deviceVersion, String status, String date, String location) {
        // Agent and company are read from the app's preferences file, defaulting to "" and "0",
        // and fill the table's last two columns.
        SharedPreferences p = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        insertOrReplace("tblStockVanDailyHdr", id, deviceVersion, status, date, location, p.getString("salesmanCode", ""), p.getString("CompanyID", "0"));
    }

    public Cursor getDailyStockReport2(String date, String companyID, String itemCode) { return query("select * from tblDailyStockReport where Date = ? and CompanyID = ? and ItemCode = ?", date, companyID, itemCode); }
    /**
     * The temp tables have no unique key, so rows accumulate until the matching deleteAndRecreate
     * method empties them.
     */
    public void insertDailyStockReportTempData(String... v) { insertOrReplace("tblDailyStockTemp", v); }
    public void insertOpeningStockTempData(String... v) { insertOrReplace("tempOpeningStock", v); }

    // ---------- send log, outbox, document JSON ----------

    public void insertLogData(String companyID, String docNo, String requestDate, String invokeAt, String status, String info, String connectionType) {
        // Each send attempt adds a log row; existing rows are never replaced.
        insertOrReplace("tblLog", companyID, docNo, requestDate, invokeAt, status, info, connectionType);
    }

    public Cursor getAllLogTableData(String docNo, String companyID) { return query("select * from tblLog where DocNo = ? and CompanyID = ?", docNo, companyID); }
    public void deleteLogDocNo(String docNo) { execute("delete from tblLog where DocNo = ?", docNo); }
    /**
     * Latest status of a document, such as "Sent " followed by its InvokeAt.
     */
    public String getMaxDateLogTableData(String docNo, String companyID) { return logStatus("DocNo", docNo, companyID); }
    // B2B sends log the device doc key in the third column (the server gives the doc number)
    public String getB2BMaxDateLogTableData(String docKey, String companyID) { return logStatus("RequestDate", docKey, companyID); }

    public int housekeepLog() {
        // Deletes entries whose InvokeAt is more than 30 days old and returns how many were
        // removed. The text comparison requires InvokeAt in yyyy-MM-dd HH:mm:ss form.
        return getWritableDatabase().delete("tblLog", "InvokeAt < datetime('now', 'localtime', '-30 days')", null);
    }

    /**
     * Check-in photos use the JSON text as PhotoName, so each photo is its own row. Other types
     * use an empty name, so queueing the same doc key and type again replaces the earlier row.
     */
    public void insertWaitingDoc(String docKey, String docType, String jsonData) { insertOrReplace("tblWaitingDoc", docKey, docType, jsonData, docType.equals("CheckInPhoto") ? jsonData : ""); }
    public Cursor getAllWaitingDoc() { return query("select * from tblWaitingDoc"); }
    public Cursor getWaitingDocbyDocKey(String docKey) { return query("select * from tblWaitingDoc where DocKey = ?", docKey); }
    /**
     * Removes every queued row for the key, photos included.
     */
    public void deleteWaitingDocbyDockey(String docKey) { execute("delete from tblWaitingDoc where DocKey = ?", docKey); }

    /**
     * One JSON per DocKey, replaced on each save.
     */
    public void insertDocJSONData(String docKey, String json) { insertOrReplace("tblDocJSON", docKey, json); }
    public Cursor getJSONByDocKey(String docKey) { return query("select * from tblDocJSON where DocKey = ?", docKey); }
}
