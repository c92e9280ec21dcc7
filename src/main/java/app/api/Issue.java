/*
 * Describes one issue as Gson reads it from JSON, each field bound to its key through
 * @SerializedName. The no-argument constructor puts "" in text fields and -1 in price and offer
 * fields, so values the JSON leaves out keep those defaults. Gson fills final fields too, through
 * reflection, so the final price and offer values still come from the JSON when present. Only
 * setDesc allows a change after parsing.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Issue implements Serializable {
    @SerializedName("articles")
    private String articles = "";
    @SerializedName("date")
    private String date = "";
    @SerializedName("desc")
    private String desc;
    @SerializedName("description")
    private final String description;
    @SerializedName("frequency")
    private int frequency;
    @SerializedName("id")
    private String id = "";
    @SerializedName("key")
    private String key = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("new")
    private boolean isNew;
    /**
     * Set to true in the constructor, not false.
     */
    @SerializedName("no_promo")
    private final boolean noPromo;
    @SerializedName("number")
    private String number = "";
    @SerializedName("pdf")
    private String pdf = "";
    @SerializedName("periodicity")
    private final String periodicity;
    @SerializedName("price")
    private final int price;
    @SerializedName("price_newsstand")
    private final int priceNewsstand;
    /**
     * Defaults to true when the JSON has no "sample" key.
     */
    @SerializedName("sample")
    private boolean sample = true;
    @SerializedName("sku")
    private final String sku;
    @SerializedName("sub_offer_id")
    private final int subOfferId;
    @SerializedName("sub_price")
    private final int subPrice;
    @SerializedName("subcategory")
    private final String subcategory;
    @SerializedName("summary")
    private final String summary;
    @SerializedName("title")
    private String title = "";
    /**
     * Defaults to discover when the JSON has no "type" key.
     */
    @SerializedName("type")
    private final IssueCategory type = IssueCategory.discover;
    @SerializedName("unit_offer_id")
    private final int unitOfferId;
    @SerializedName("unit_price")
    private final int unitPrice;
    @SerializedName("issues_per_year")
    private int issuesPerYear;

    /**
     * Price, newsstand price and both offer ids start at -1 rather than 0, so a real 0 stays
     * distinct. Fields not set here keep their initializer or the Java default, such as frequency
     * 0 and isNew false.
     */
    public Issue() {
        String empty = "";
        this.sku = empty;
        this.summary = empty;
        this.description = empty;
        this.desc = empty;
        this.title = empty;
        this.unitOfferId = -1;
        this.unitPrice = -1;
        this.subOfferId = -1;
        this.subPrice = -1;
        this.priceNewsstand = -1;
        this.noPromo = true;
        this.price = -1;
        this.periodicity = empty;
        this.subcategory = empty;
    }

    public final String getArticles() {
        return this.articles;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getId() {
        return this.id;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getPdf() {
        return this.pdf;
    }

    public final String getSku() {
        return this.sku;
    }

    public final int getSubPrice() {
        return this.subPrice;
    }

    public final String getTitle() {
        return this.title;
    }

    public final IssueCategory getType() {
        return this.type;
    }

    public final int getUnitPrice() {
        return this.unitPrice;
    }

    /**
     * Rejects null, so desc stays non-null through this setter.
     */
    public final void setDesc(String desc) {
        Intrinsics.checkParameterIsNotNull(desc, "<set-?>");
        this.desc = desc;
    }
}
