package com.lanvebex.vocabulary_model;

import com.lanvebex.vocabulary_itfs.IVocabularyDataType;

import matrix.db.Context;

/**
 * VOC Java API Layer: Vocabulary Data Type Representation
 */
public class VocabularyDataType implements IVocabularyDataType {

    private String _DataType="";
    private String _Dimension=""; 
    
    /**
     * Constructor
     * @param aDataType name of the data type
     * @param aDimension dimension of the data type
     */
    public VocabularyDataType(String aDataType, String aDimension)  {
        // Values are stored as given with no check, so null passes through to the getters; only
        // the dimension can change later.
        this._DataType = aDataType;
        this._Dimension = aDimension;
    }
    
    /**
     * Returns the given data type
     * @param context The context user.
     */
    public String getVocabularyDataTypeName(Context context){
        return _DataType;
    }
    
    public String getDimension(Context context){
        return _Dimension;
    }
    public void setDimension(String adim){
        this._Dimension=adim;
    }
}
