create or replace package ManyServices as

    type ManyInfoCollection is ref cursor;

end ManyServices;
/
