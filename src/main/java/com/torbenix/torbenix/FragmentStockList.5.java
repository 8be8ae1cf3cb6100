package com.torbenix.torbenix;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FragmentStockList extends Fragment implements View.OnClickListener {

    List<DataItem> dataItemList;
    List<String> selectedDataItemList;
    List<DataItemPriceRule> pRuleList;
    List<DataItemPriceTag> priceTagInfo;
    List<DataItemPriceTag> dataPriceTagList;
    List<DataCompany> companyList;

    MyDBHelper myDBHelper;

    String customerCode;
    String CompanyID;

        String fileType;


        // Parses the percentage and amount discounts into the item and the list entry at the given position,
        // and returns the combined discount text.
        final String filterDiscount(DataItem item, int chkType) {
        String customDisc = "";
        String strDisc = item.discPercentage;
        String strDiscAmt = item.discAmount;

        try {
            int chkCnt = 0;
            if (strDisc.length() > 0) {
                strDisc = strDisc.replace("%", "");
                strDisc = strDisc.replace(" ", "");
                String[] strDisPercent = strDisc.split("\\+");
                chkCnt = strDisPercent.length;

                if (strDisPercent.length == 0) {
                    dataItemList.get(chkType).discount = 0;
                    dataItemList.get(chkType).discount2 = 0;
                    dataItemList.get(chkType).discount3 = 0;
                    dataItemList.get(chkType).discount4 = 0;
                    dataItemList.get(chkType).discount5 = 0;
                    item.discount = 0;
                    item.discount2 = 0;
                    item.discount3 = 0;
                    item.discount4 = 0;
                    item.discount5 = 0;
                } else if (strDisPercent.length == 1) {
                    customDisc = strDisPercent[0] + "%";
                    dataItemList.get(chkType).discount = Double.parseDouble(strDisPercent[0]);
                    item.discount = Double.parseDouble(strDisPercent[0]);
                } else if (strDisPercent.length == 2) {
                    customDisc = strDisPercent[0] + "%+" + strDisPercent[1] + "%";
                    dataItemList.get(chkType).discount = Double.parseDouble(strDisPercent[0]);
                    dataItemList.get(chkType).discount2 = Double.parseDouble(strDisPercent[1]);
                    item.discount = Double.parseDouble(strDisPercent[0]);
                    item.discount2 = Double.parseDouble(strDisPercent[1]);
                } else if (strDisPercent.length == 3) {
                    customDisc = strDisPercent[0] + "%+" + strDisPercent[1] + "%+" + strDisPercent[2] + "%";
                    dataItemList.get(chkType).discount = Double.parseDouble(strDisPercent[0]);
                    dataItemList.get(chkType).discount2 = Double.parseDouble(strDisPercent[1]);
                    dataItemList.get(chkType).discount3 = Double.parseDouble(strDisPercent[2]);
                    item.discount = Double.parseDouble(strDisPercent[0]);
                    item.discount2 = Double.parseDouble(strDisPercent[1]);
                    item.discount3 = Double.parseDouble(strDisPercent[2]);
                } else if (strDisPercent.length == 4) {
                    customDisc = strDisPercent[0] + "%+" + strDisPercent[1] + "%+" + strDisPercent[2] + "%+" + strDisPercent[3] + "%";
                    dataItemList.get(chkType).discount = Double.parseDouble(strDisPercent[0]);
                    dataItemList.get(chkType).discount2 = Double.parseDouble(strDisPercent[1]);
                    dataItemList.get(chkType).discount3 = Double.parseDouble(strDisPercent[2]);
                    dataItemList.get(chkType).discount4 = Double.parseDouble(strDisPercent[3]);
                    item.discount = Double.parseDouble(strDisPercent[0]);
                    item.discount2 = Double.parseDouble(strDisPercent[1]);
                    item.discount3 = Double.parseDouble(strDisPercent[2]);
                    item.discount4 = Double.parseDouble(strDisPercent[3]);
                } else if (strDisPercent.length >= 5) {
                    customDisc = strDisPercent[0] + "%+" + strDisPercent[1] + "%+" + strDisPercent[2] + "%+" + strDisPercent[3] + "%+" + strDisPercent[4] + "%";
                    dataItemList.get(chkType).discount = Double.parseDouble(strDisPercent[0]);
                    dataItemList.get(chkType).discount2 = Double.parseDouble(strDisPercent[1]);
                    dataItemList.get(chkType).discount3 = Double.parseDouble(strDisPercent[2]);
                    dataItemList.get(chkType).discount4 = Double.parseDouble(strDisPercent[3]);
                    dataItemList.get(chkType).discount5 = Double.parseDouble(strDisPercent[4]);
                    item.discount = Double.parseDouble(strDisPercent[0]);
                    item.discount2 = Double.parseDouble(strDisPercent[1]);
                    item.discount3 = Double.parseDouble(strDisPercent[2]);
                    item.discount4 = Double.parseDouble(strDisPercent[3]);
                    item.discount5 = Double.parseDouble(strDisPercent[4]);
                }
            }

            if (strDiscAmt.length() > 0) {
                strDiscAmt = strDiscAmt.replace(" ", "");
                String[] strDiscAmount = strDiscAmt.split("\\+");

                if (chkCnt < 5 && chkCnt > 0) {
                    if (strDiscAmount.length == 0) {
                        dataItemList.get(chkType).discountAmt = 0;
                        dataItemList.get(chkType).discountAmt2 = 0;
                        dataItemList.get(chkType).discountAmt3 = 0;
                        dataItemList.get(chkType).discountAmt4 = 0;
                        dataItemList.get(chkType).discountAmt5 = 0;
                        item.discountAmt = 0;
                        item.discountAmt2 = 0;
                        item.discountAmt3 = 0;
                        item.discountAmt4 = 0;
                        item.discountAmt5 = 0;
                        return "";
                    } else if (strDiscAmount.length == 1) {
                        if (chkCnt == 4) {
                            customDisc = customDisc + "+" + strDiscAmount[0];
                            dataItemList.get(chkType).discountAmt5 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt5 = Double.parseDouble(strDiscAmount[0]);
                        } else if (chkCnt == 3) {
                            customDisc = customDisc + "+" + strDiscAmount[0];
                            dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt4 = Double.parseDouble(strDiscAmount[0]);
                        } else if (chkCnt == 2) {
                            customDisc = customDisc + "+" + strDiscAmount[0];
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[0]);
                        } else if (chkCnt == 1) {
                            customDisc = customDisc + "+" + strDiscAmount[0];
                            dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                        }
                    } else if (strDiscAmount.length == 2) {
                        if (chkCnt == 3) {
                            customDisc = customDisc + "+" + strDiscAmount[0] + "+" + strDiscAmount[1];
                            dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt5 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt4 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt5 = Double.parseDouble(strDiscAmount[1]);
                        } else if (chkCnt == 2) {
                            customDisc = customDisc + "+" + strDiscAmount[0] + "+" + strDiscAmount[1];
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt4 = Double.parseDouble(strDiscAmount[1]);
                        } else if (chkCnt == 1) {
                            customDisc = customDisc + "+" + strDiscAmount[0] + "+" + strDiscAmount[1];
                            dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[1]);
                        }
                    } else if (strDiscAmount.length == 3) {
                        if (chkCnt == 2) {
                            customDisc = customDisc + "+" + strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2];
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[1]);
                            dataItemList.get(chkType).discountAmt5 = Double.parseDouble(strDiscAmount[2]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt4 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt5 = Double.parseDouble(strDiscAmount[2]);
                        } else if (chkCnt == 1) {
                            customDisc = customDisc + "+" + strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2];
                            dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[1]);
                            dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[2]);
                            item.discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt4 = Double.parseDouble(strDiscAmount[2]);
                        } else if (chkCnt == 0) {
                            customDisc = strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2];
                            dataItemList.get(chkType).discountAmt = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                            item.discountAmt = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                        }
                    } else if (strDiscAmount.length == 4) {
                        if (chkCnt == 1) {
                            customDisc = customDisc + "+" + strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2] + "+" + strDiscAmount[3];
                            dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[1]);
                            dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[2]);
                            dataItemList.get(chkType).discountAmt5 = Double.parseDouble(strDiscAmount[3]);
                            item.discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt4 = Double.parseDouble(strDiscAmount[2]);
                            item.discountAmt5 = Double.parseDouble(strDiscAmount[3]);
                        }
                    } else if (strDiscAmount.length >= 5) {
                        if (chkCnt == 0) {
                            customDisc = strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2] + "+" + strDiscAmount[3] + "+" + strDiscAmount[4];
                            dataItemList.get(chkType).discountAmt = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                            dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[3]);
                            dataItemList.get(chkType).discountAmt5 = Double.parseDouble(strDiscAmount[4]);
                            item.discountAmt = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                            item.discountAmt4 = Double.parseDouble(strDiscAmount[3]);
                            item.discountAmt5 = Double.parseDouble(strDiscAmount[4]);
                        }
                    }

                } else {
                    if (strDiscAmount.length == 0) {
                        dataItemList.get(chkType).discountAmt = 0;
                        dataItemList.get(chkType).discountAmt2 = 0;
                        dataItemList.get(chkType).discountAmt3 = 0;
                        dataItemList.get(chkType).discountAmt4 = 0;
                        dataItemList.get(chkType).discountAmt5 = 0;
                        item.discountAmt = 0;
                        item.discountAmt2 = 0;
                        item.discountAmt3 = 0;
                        item.discountAmt4 = 0;
                        item.discountAmt5 = 0;
                        return "";
                    } else if (strDiscAmount.length == 1) {
                        customDisc = strDiscAmount[0];
                        dataItemList.get(chkType).discountAmt = Double.parseDouble(strDiscAmount[0]);
                        item.discountAmt = Double.parseDouble(strDiscAmount[0]);
                    } else if (strDiscAmount.length == 2) {
                        customDisc = strDiscAmount[0] + "+" + strDiscAmount[1];
                        dataItemList.get(chkType).discountAmt = Double.parseDouble(strDiscAmount[0]);
                        dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                        item.discountAmt = Double.parseDouble(strDiscAmount[0]);
                        item.discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                    } else if (strDiscAmount.length == 3) {
                        customDisc = strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2];
                        dataItemList.get(chkType).discountAmt = Double.parseDouble(strDiscAmount[0]);
                        dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                        dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                        item.discountAmt = Double.parseDouble(strDiscAmount[0]);
                        item.discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                        item.discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                    } else if (strDiscAmount.length == 4) {
                        customDisc = strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2] + "+" + strDiscAmount[3];
                        dataItemList.get(chkType).discountAmt = Double.parseDouble(strDiscAmount[0]);
                        dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                        dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                        dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[3]);
                        item.discountAmt = Double.parseDouble(strDiscAmount[0]);
                        item.discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                        item.discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                        item.discountAmt4 = Double.parseDouble(strDiscAmount[3]);
                    } else if (strDiscAmount.length >= 5) {
                        customDisc = strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2] + "+" + strDiscAmount[3] + "+" + strDiscAmount[4];
                        dataItemList.get(chkType).discountAmt = Double.parseDouble(strDiscAmount[0]);
                        dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                        dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                        dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[3]);
                        dataItemList.get(chkType).discountAmt5 = Double.parseDouble(strDiscAmount[4]);
                        item.discountAmt = Double.parseDouble(strDiscAmount[0]);
                        item.discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                        item.discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                        item.discountAmt4 = Double.parseDouble(strDiscAmount[3]);
                        item.discountAmt5 = Double.parseDouble(strDiscAmount[4]);
                    }
                }
            }

            return customDisc;
        } catch (Exception ex) {
            Log.e("devuser discount", ex.toString());
            item.discount = 0;
            item.discount2 = 0;
            item.discount3 = 0;
            item.discount4 = 0;
            item.discount5 = 0;
            item.discountAmt = 0;
            item.discountAmt2 = 0;
            item.discountAmt3 = 0;
            item.discountAmt4 = 0;
            item.discountAmt5 = 0;
        }
        return "";
    }

    private double calculateDiscount(DataItem item, double price) {
        double totalDiscount = 0;
        try {
            String discounts = item.disc;

            String[] splitDiscount = discounts.split("\\+");

            if (splitDiscount.length > 0) {
                for (int counter = 0; counter < splitDiscount.length; counter += 1) {
                    if (splitDiscount[counter].length() > 0) {
                        if (splitDiscount[counter].contains("%") == true) {
                            String discAmount = splitDiscount[counter].replace("%", "");

                            totalDiscount = totalDiscount + (Double.parseDouble(discAmount) / 100 * price);
                            price = price - (Double.parseDouble(discAmount) / 100 * price);
                        } else {

                            totalDiscount = totalDiscount + Double.parseDouble(splitDiscount[counter]);
                            price = price - Double.parseDouble(splitDiscount[counter]);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }

        return totalDiscount;
    }

    final void addSelectedItem(DataItem dataItem, String pre, String freeQty) {

        if (!selectedDataItemList.contains(dataItem.Code + pre)) {
            if (pre.equals("free") && StringUtils.isNotBlank(freeQty) && Double.parseDouble(freeQty) > 0) {
                selectedDataItemList.add(dataItem.Code + pre);
            }
            if (pre.equals("") && StringUtils.isNotBlank(dataItem.quantity) && Double.parseDouble(dataItem.quantity) > 0) {
                selectedDataItemList.add(dataItem.Code + pre);
            }

            if (pre.equals("return") && StringUtils.isNotBlank(dataItem.negative_qty) && Double.parseDouble(dataItem.negative_qty) < 0) {
                selectedDataItemList.add(dataItem.Code + pre);
            }
        }

        if (fileType.toLowerCase().contains("callcard") && !selectedDataItemList.contains(dataItem.Code + pre)) {
            if (StringUtils.isNotBlank(dataItem.current_quantity) && Double.parseDouble(dataItem.current_quantity) > 0) {
                selectedDataItemList.add(dataItem.Code + pre);
            }
            if (StringUtils.isNotBlank(dataItem.suggest_quantity) && Double.parseDouble(dataItem.suggest_quantity) > 0) {
                selectedDataItemList.add(dataItem.Code + pre);
            }
        }
    }

    final void removeSelectedItem(String itemCode) {
        for (int counter = 0; counter < selectedDataItemList.size(); counter++) {
            if (itemCode.equals(selectedDataItemList.get(counter))) {
                selectedDataItemList.remove(counter);
                break;
            }
        }
    }

    private void getCompanyList() {
        companyList = new ArrayList<>();
        myDBHelper.createCompanyTableIfNotExists();
        Cursor res = myDBHelper.getCompanyTableDatabyCompanyID(CompanyID);

        companyList.clear();

        while (res.moveToNext()) {
            DataCompany item = new DataCompany(res.getString(0),
                    res.getString(1), res.getString(2), res.getString(3), res.getString(4),
                    res.getString(5), res.getString(6), res.getString(7), res.getString(8), res.getString(9),
                    res.getString(10), res.getString(11), res.getString(12), res.getString(13), res.getString(14),
                    res.getString(15), res.getString(16), res.getString(17), res.getString(18), res.getString(19),
                    res.getString(20), res.getString(21), res.getString(22), res.getString(23));

            companyList.add(item);
        }

        if (res != null) {
            res.close();
        }
    }

    private void getPriceTagItem(String data, String data2, String data3, String data4, int option) {
        Cursor res;
        switch (option) {
            case 1: // search specific price tag record based on Item Code, UOM and CustNo
                priceTagInfo.clear();

                for (int counter = 0; counter < dataPriceTagList.size(); counter++) {
                    if (dataPriceTagList.get(counter).Code.equals(data) &&
                            dataPriceTagList.get(counter).UOM.equals(data2)
                            && (dataPriceTagList.get(counter).CustNo.equals(data3) || dataPriceTagList.get(counter).CustNo.equals(""))) {
                        priceTagInfo.add(dataPriceTagList.get(counter));
                    }
                }
                boolean customerContains = false;
                for (int counter = 0; counter < priceTagInfo.size(); counter++) {
                    if (priceTagInfo.get(counter).CustNo.equals(customerCode)) {
                        customerContains = true;
                        break;
                    }
                }

                if (customerContains == true) {
                    for (Iterator<DataItemPriceTag> iterator = priceTagInfo.iterator(); iterator.hasNext(); ) {
                        if (iterator.next().CustNo.equals("")) {
                            iterator.remove();
                        }
                    }
                }
                break;

            case 0: // load all price tag data for the given filters and company id
                res = myDBHelper.getAllItemPriceTagData(data3, data4, CompanyID);

                dataPriceTagList.clear();

                while (res.moveToNext()) {
                    DataItemPriceTag item = new DataItemPriceTag(res.getString(0),
                            res.getString(1), res.getString(2), res.getString(3),
                            res.getString(4), res.getString(5), res.getString(6),
                            res.getString(7), res.getString(8), res.getString(9),
                            res.getString(10), res.getString(11));

                    dataPriceTagList.add(item);
                }
                if (res != null) {
                    res.close();
                }
                break;
        }
    }

    final List<DataItemPrice> getPriceRuleForItems(DataItem dataItem) {
        List<DataItemPrice> itemPrice = new ArrayList<>();
        boolean priceFound = false;
        boolean coManualPrice = false;

        if (companyList.size() > 0) {
            for (int counter = 0; counter < companyList.size(); counter++) {
                if (companyList.get(counter).PriceRule.equals("F")) {
                    coManualPrice = true;
                    break;
                }
                if (companyList.get(counter).PRuleEditPrice.equals("T") && StringUtils.isNotBlank(dataItem.PriceEdited)) {
                    if (dataItem.PriceEdited.equals("T")) {
                        coManualPrice = true;
                        break;
                    }
                }
            }
        }
        if (coManualPrice == false) {
            // rules are tried in order until one of them yields a price
            for (int counter = 0; counter < pRuleList.size(); counter++) {
                if (pRuleList.get(counter).Rules.equals("Last Purchase")) {
                    itemPrice.add(getLastPurchasePriceForItems(dataItem));
                    for (int count = 0; count < itemPrice.size(); count++) {
                        if (itemPrice.get(counter) != null) {
                            priceFound = true;
                            break;
                        }
                    }
                    if (priceFound == true) {
                        break;
                    }
                } else if (pRuleList.get(counter).Rules.equals("Price Tag")) {
                    itemPrice.add(getPriceTagForItems(dataItem));
                    for (int count = 0; count < itemPrice.size(); count++) {
                        if (itemPrice.get(counter) != null) {
                            priceFound = true;
                            break;
                        }
                    }
                    if (priceFound == true) {
                        break;
                    }
                } else if (pRuleList.get(counter).Rules.equals("Ref Price")) {
                    itemPrice.add(getRefPriceForItems(dataItem));
                    for (int count = 0; count < itemPrice.size(); count++) {
                        if (itemPrice.get(counter) != null) {
                            priceFound = true;
                            break;
                        }
                    }
                    if (priceFound == true) {
                        break;
                    }
                }
            }
        }
        return itemPrice;
    }

    private void getPriceRuleList() {
        pRuleList = new ArrayList<>();
        Cursor res = myDBHelper.getAllItemPriceRuleData();

        pRuleList.clear();

        while (res.moveToNext()) {
            DataItemPriceRule item = new DataItemPriceRule(res.getString(0),
                    res.getString(1), res.getString(2),
                    res.getString(3));

            pRuleList.add(item);
        }

        if (res != null) {
            res.close();
        }
    }
}
